// Stand-in for NIM's FileAttachment: a file sent in a message (kept where it is; the local IM uploads nothing).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileAttachment implements MsgAttachment {
    private String path;
    private long size;
    private String md5;
    private String url;
    private String displayName;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        path = file.getPath();
        size = file.length();
        this.displayName = displayName != null ? displayName : file.getName();
        try {
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
        } catch (IOException | NoSuchAlgorithmException e) {
            md5 = null;
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Where the file is on this device (null until a received file has been saved). */
    public String getPathForSave() {
        // Same as getPath in this stub; in NIM it gives where the SDK stores the attachment's
        // file.
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("size", size).put("md5", md5).put("url", url).put("name", displayName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
