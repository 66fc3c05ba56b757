package com.zalnolix.egarage.event;

public class PictureTransferEvent {
    private byte[] picByte;

    public byte[] getPicByte() {
        return picByte;
    }
}
