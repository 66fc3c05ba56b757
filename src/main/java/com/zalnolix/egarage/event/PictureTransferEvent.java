package com.zalnolix.egarage.event;

/**
 * Carries picture bytes; the array is shared, not copied, so later changes show.
 */
public class PictureTransferEvent {
    private byte[] picByte;

    public byte[] getPicByte() {
        return picByte;
    }

    public void setPicByte(byte[] picByte) {
        this.picByte = picByte;
    }
}
