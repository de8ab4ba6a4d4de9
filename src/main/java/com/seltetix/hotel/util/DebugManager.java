/*
 * Debug logging that prints to stdout and appends to a daily text file under the system temp
 * directory. catchLogError dumps logcat's AndroidRuntime error lines, keeps them only if they
 * mention an exception and this app's package, clears logcat and appends the result to the same
 * file. Both public methods do nothing unless bDebug is true.
 */
package com.seltetix.hotel.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DebugManager
{

    public static boolean bDebug = true;
    private static final String LOG_FILE_PATH = "log/";
    /**
     * The shared formatters are used only inside the synchronized writeDebug, so they are never
     * formatted concurrently.
     */
    private static final SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat mSdfLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

    public static void println(String tag, String word)
    {
        if (bDebug)
        {

            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(" ").append(word);
            System.out.println(sb.toString());
            // Passes showTime=false, so the file line has no timestamp.
            writeDebug(sb.toString(), false);
        }
    }

    private static synchronized void writeDebug(String word, boolean showTime)
    {
        OutputStream os = null;
        long t1 = System.currentTimeMillis();
        try
        {
            // The mkdirs result is unchecked; if the directory cannot be made, opening the file
            // throws and the line is silently dropped.
            File dir = new File(System.getProperty("java.io.tmpdir"), LOG_FILE_PATH);
            if (!dir.exists() || !dir.isDirectory())
            {
                dir.mkdirs();
            }
            StringBuilder sbPath = new StringBuilder();
            // One file per day, named by the yyyyMMdd pattern of the current time, so every line
            // written that day goes into the same file.
            sbPath.append(dir.getAbsolutePath())
                    .append(File.separator)
                    .append(mSdf.format(t1))
                    .append(".txt");
            File file = new File(sbPath.toString());
            // Opened in append mode, so earlier lines of the day are kept.
            os = new FileOutputStream(file, true);
            StringBuilder sb = new StringBuilder();
            if (showTime)
            {
                sb.append(mSdfLog.format(t1)).append(" ");
            }
            sb.append(word).append("\n");
            // Written as GBK bytes, not the platform default charset.
            os.write(sb.toString().getBytes("GBK"));
        } catch (Exception e)
        {
        } finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                } catch (IOException e)
                {
                }
            }
        }
    }

    public static void catchLogError(Context context)
    {

        if (bDebug)
        {
            // Stays empty unless the dump qualifies, in which case writeDebug appends a bare
            // newline.
            String error = "";
            try
            {
                String packageName = context.getPackageName();
                String log = "";
                boolean ifOurs = false;
                boolean ifException = false;

                ArrayList<String> commandLine = new ArrayList<String>();
                commandLine.add("logcat");// 获取日志
                commandLine.add("-d");
                commandLine.add("-v");
                commandLine.add("time");
                commandLine.add("-s"); // 属于logcat中的一个过滤器
                commandLine.add("AndroidRuntime:E"); // 只显示级别为error的

                // -d dumps the buffer and exits, -v time adds timestamps, and -s with
                // AndroidRuntime:E keeps only error lines of that tag.
                Process process = Runtime.getRuntime().exec(
                        commandLine.toArray(new String[commandLine.size()]));
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()), 1024);
                String line = bufferedReader.readLine();
                while (line != null)
                {
                    // 跳过包含 thread attach failed 的行
                    if (line.indexOf("thread attach failed") < 0)
                    {
                        // Excluded lines are still scanned for the two flags below.
                        log += (line + '\n');
                    }
                    if (!ifException)
                    {
                        // Lower-cased, so "Exception" and "EXCEPTION" both match.
                        if (line.toLowerCase().indexOf("exception") >= 0)
                        {
                            ifException = true;
                        }
                    }
                    if (!ifOurs)
                    {
                        if (line.indexOf(packageName) >= 0)
                        {
                            ifOurs = true;
                        }
                    }
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
                process.destroy();
                // An exception that never mentions this package is discarded, as is a package line
                // with no exception.
                if (log.length() > 0 && ifException && ifOurs)
                {
                    error = log;
                }
                // Clears the buffer whether or not anything was kept, so the next call does not
                // record the same crash again; it is skipped if an earlier step threw.
                Runtime.getRuntime().exec("logcat -c").waitFor();
            } catch (Exception e)
            {
            }
            // Runs even after a failure above, writing whatever error holds.
            writeDebug(error, false);
        }

    }

}
