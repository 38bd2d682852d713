package com.selrilia.home.activity.message.bean;

import java.io.File;

/**
 * A file of the chat-file folder that can be sent; the size is the byte count as text.
 */
public class FileBean {

    private final String fileName;
    private final String filePath;
    private final String fileSize;
    private final long fileTime;

    public FileBean(File file) {
        fileName = file.getName();
        filePath = file.getAbsolutePath();
        fileSize = String.valueOf(file.length());
        fileTime = file.lastModified();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    @Override
    public String toString() {
        return "FileBean{fileName=" + fileName + ", filePath=" + filePath + ", fileSize=" + fileSize + "}";
    }
}
