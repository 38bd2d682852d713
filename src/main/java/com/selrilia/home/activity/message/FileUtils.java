package com.selrilia.home.activity.message;

import com.selrilia.home.activity.message.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the files of the chat-file folder.
 */
class FileUtils {

    /**
     * The plain files of dir, newest first; hidden files and unfinished downloads (".tmp") are
     * left out. A missing folder gives an empty list.
     */
    static List<FileBean> getSpecificTypeOfFile(String dir) {
        List<FileBean> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(".") && !file.getName().endsWith(".tmp")) {
                    list.add(new FileBean(file));
                }
            }
        }
        Collections.sort(list, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean l, FileBean r) {
                return Long.compare(r.getFileTime(), l.getFileTime());
            }
        });
        return list;
    }
}
