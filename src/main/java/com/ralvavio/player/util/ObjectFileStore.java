/*
 * Stores TV lists, EPG lists and maps of EPG lists as Java-serialized files and reads them back,
 * building each path as rootDir + "/" + name. Each save method writes one object with
 * ObjectOutputStream and reports success as a boolean. Each load method reads through
 * BeanInputStream, which refuses classes outside a small allow-list, and returns null on any
 * failure. Exceptions are logged through Logs.w rather than thrown. A file should be read with the
 * loader matching the saver that wrote it, because each loader casts the stored object to that
 * saver's type.
 */
package com.ralvavio.player.util;

import android.util.Log;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * 对象文件存储
 */
@SuppressWarnings("unchecked")
public class ObjectFileStore {


    public static final String ROOT_DIR = "/mnt/sdcard";

    /**
     * Names are joined to a directory with a "/" separator, so they should not begin with one.
     */
    public static final String TVS_FILE = "tvs";

    public static final String TWO_EPGS_FILE = "twoepgs";

    public static final String ORDER_EPGS_FILE = "orderepgs";



    /** 将节目列表序列化保存到文件
     * @param tvs 节目列表
     * @param rootDir 父目录
     * @param zipName 文件名字
     * @return 是否写入成功
     */
    public static boolean saveTvs(List<Tv> tvs, String rootDir, String zipName) {
        // Stays false unless both writeObject and flush finish, so a caller can tell a failed or
        // partial write from a full one.
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates an existing file, so a previous copy is replaced even if
            // this write later fails.
            oos = new ObjectOutputStream(new FileOutputStream(rootDir+"/"+zipName));
            oos.writeObject(tvs);
            oos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (IOException e) {
            Logs.w(e.getLocalizedMessage());
        } finally {
            if (oos != null) {
                try {
                    // Closing the object stream also closes the FileOutputStream beneath it; a
                    // failure here is only logged and does not change the returned result.
                    oos.close();
                } catch (IOException e) {
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return result;
    }

    /** 从文件读取节目列表
     * @param rootDir 父目录
     * @param tvFile 索引文件名字
     * @return 读取失败时为 null
     */
    public static List<Tv> loadTvs(String rootDir, String tvFile) {
        List<Tv> tvs = null;
        ObjectInputStream ois = null;
        try {
            ois = new BeanInputStream(new FileInputStream(rootDir + "/" + tvFile));
            // The cast is unchecked, so element types are not verified until the caller uses the
            // elements.
            tvs = (List<Tv>) ois.readObject();
        } catch (FileNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (IOException e) {
            // This branch also receives the InvalidClassException thrown by BeanInputStream for a
            // rejected class, so a rejected file yields null like a missing one.
            Logs.w(e.getLocalizedMessage());
        } catch (ClassNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return tvs;
    }


    /** 将 Epg 映射序列化保存到文件 */
    public static boolean saveEpgMap(Map<String,List<Epg>> epgForTvIdMap, String rootDir, String fileName) {
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(rootDir+"/"+fileName));
            oos.writeObject(epgForTvIdMap);
            oos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (IOException e) {
            Logs.w(e.getLocalizedMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return result;
    }
    /** 从文件读取 Epg 映射 */
    public static Map<String, List<Epg>> loadEpgMap(String rootDir,  String orderFile) {

        Map<String, List<Epg>> epgForTvIdMap = null;
        ObjectInputStream ois = null;
        try {
            ois = new BeanInputStream(new FileInputStream(rootDir+"/"+ orderFile));
            epgForTvIdMap = (Map<String, List<Epg>>) ois.readObject();
            // Logs the whole map at debug level, which walks every entry on each load.
            Log.d("1111","读取的两条epg的数据位  ："+epgForTvIdMap.toString());
        } catch (FileNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (IOException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (ClassNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return epgForTvIdMap;
    }




    /** 将 epg 列表序列化保存到文件
     * @param epgList epg 列表
     * @param rootDir 父目录
     * @param zipName 文件名字
     * @return 是否写入成功
     */
    public static boolean saveEpgList(List<Epg> epgList, String rootDir, String zipName) {
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(rootDir+"/"+zipName));
            oos.writeObject(epgList);
            oos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Logs.w(e.getLocalizedMessage());
        } catch (IOException e) {
            Logs.w(e.getLocalizedMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    Logs.w(e.getLocalizedMessage());
                }
            }
        }
        return result;
    }

    /** 从文件读取 epg 列表
     * @param rootDir 父目录
     * @param zipName 文件名字
     * @return 文件不存在或读取失败时为 null
     */
    public static List<Epg> loadEpgList(String rootDir, String zipName) {
        File file = new File(rootDir + "/" + zipName);
        // A missing file returns null without a warning, unlike the other loaders, which log the
        // FileNotFoundException.
        if(file.exists()) {
            List<Epg> epgList = null;
            ObjectInputStream ois = null;
            try {
                ois = new BeanInputStream(new FileInputStream(rootDir+"/"+zipName));
                // The same unchecked cast as the other loaders; a file written by saveEpgMap
                // passes BeanInputStream but fails here with ClassCastException, which none of the
                // catch blocks handle.
                epgList = (List<Epg>) ois.readObject();
                Log.d("1111", "读取的预约epg的数据位  ："+ epgList);
            } catch (FileNotFoundException e) {
                Logs.w(e.getLocalizedMessage());
            } catch (IOException e) {
                Logs.w(e.getLocalizedMessage());
            } catch (ClassNotFoundException e) {
                Logs.w(e.getLocalizedMessage());
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        Logs.w(e.getLocalizedMessage());
                    }
                }
            }
            return epgList;
        }else{

            return null;

        }

    }

    /** Reads only the lists, maps and beans that the save methods write. */
    private static class BeanInputStream extends ObjectInputStream {
        /**
         * Wraps any stream; the superclass constructor reads the serialization header at once, so
         * a stream that is empty or not serialized fails with an IOException.
         */
        BeanInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            String name = desc.getName();
            // Only exact names match the two collection types. For example, a stream containing
            // java.util.LinkedList or java.util.TreeMap is rejected, as is any class outside the
            // com.ralvavio.bean package.
            if (!name.startsWith("com.ralvavio.bean.") && !name.equals("java.util.ArrayList") && !name.equals("java.util.HashMap")) {
                throw new InvalidClassException(name, "not a stored bean");
            }
            // Allowed names are resolved by the normal class lookup.
            return super.resolveClass(desc);
        }
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; a missing file gives
     * false.
     */
    public static boolean deleteFile(String rootDir, String fileName) {
        boolean result = false;
        File file = new File(rootDir + "/" + fileName);
        if (file.exists()) {
              result = file.delete();
        }
        // The path is logged whether or not anything was deleted.
        Log.d("1111", "删除类表"+" "+"路径  ："+rootDir + "/" + fileName);
        return result;
    }
}
