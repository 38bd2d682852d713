package com.selrilia.home.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reports device memory: free memory from ActivityManager in megabytes, and total memory parsed
 * from the first line of /proc/meminfo in kilobytes.
 */
public class MemoryInfo {
    public static long getMemory_UNUSED(Context mContext)
    {
        //获得ActivityManager服务的对象
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        am.getMemoryInfo(mi);
        long MEM_UNUSED;
        //将获取的内存大小规格化
        MEM_UNUSED = mi.availMem / 1024/1024;

        return MEM_UNUSED;
    }

    public static long getMemoryTotal()
    {
        String path = "/proc/meminfo";// 系统内存信息文件
        String str2 = null;
        long mTotal = 0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path),  8);
            // 读取第一行
            String str1 = br.readLine();
            if (str1 != null) {
                str2 = str1;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The text between the colon and the first 'k' is the number, e.g. "MemTotal:  2048000 kB"
        // yields 2048000 after trimming.
        int begin = str2.indexOf(':');
        int end = str2.indexOf('k');
        mTotal = Integer.parseInt(str2.substring(begin + 1, end).trim());

        return mTotal;
    }
}
