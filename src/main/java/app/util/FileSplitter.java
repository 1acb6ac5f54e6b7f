/*
 * Cuts a source file into numbered part files under partDir, a folder on external storage named
 * after the current user id, and remembers which part paths belong to which caller key. Each
 * writePartFile or createPart* call appends its part path to partPaths. splitFileAndCache then
 * copies that list into partCache under the caller's filePath, clears partPaths and persists the
 * copy through MMKV with ListCodec, keyed by user id plus filePath. loadPartCache restores from
 * MMKV when memory is empty, and clearAll and clearSubDirectory drop the in-memory cache and
 * delete part files. Callers share one instance through getInstance, so partPaths and partCache
 * are shared too.
 */
package app.util;

import android.os.Environment;
import android.util.ArrayMap;

import com.tencent.mmkv.MMKV;

import util.codec.ListCodec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileSplitter {
    /**
     * Created lazily on the first getInstance call.
     */
    private static FileSplitter instance;
    /**
     * Collects part paths in call order. Only splitFileAndCache clears it, so paths from
     * createPartFile calls keep accumulating.
     */
    private List<String> partPaths = new ArrayList<>();
    /**
     * Last part path built by createPartFile or createPartFileInDirectory and returned by them.
     */
    private String partPath;
    /**
     * Computed once when the instance is built, using the user id stored at that moment.
     */
    public String partDir = Environment.getExternalStorageDirectory() + File.separator + "cut_file_part-" + SpUtils.getString2("user_id");
    /**
     * Maps the caller's filePath key to the list of part paths produced for it.
     */
    private ArrayMap<String, List> partCache = new ArrayMap<>();//防止多次打开文件

    public static FileSplitter getInstance() {
        if (instance == null) {
            instance = new FileSplitter();
        }
        return instance;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(File strFile) {
        return strFile.exists();
    }

    /**
     * Used in finally blocks after the explicit close in the try; a second close on a closed
     * RandomAccessFile has no further effect under the Closeable contract.
     */
    private static void closeQuietly(RandomAccessFile f) {
        if (f == null) return;
        try {
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 获取文件的后缀名
    public static String getFileExtension(File fileUrl) {//F:\fdgsf.xlsx
        String fileName = fileUrl.getName();
        // Keeps the dot, so "F:\fdgsf.xlsx" gives ".xlsx". A name without a dot makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        return fileName.substring(fileName.lastIndexOf("."), fileName.length());
    }

    /**
     * 确保文件夹存在
     */
    public void ensureDirectory(String directoryPath) {
        File file = new File(directoryPath);
        // Only one level is created for each of the parent and the directory, using mkdir rather
        // than mkdirs. The boolean results are ignored.
        if (!file.getParentFile().exists()) {
            boolean mkdir = file.getParentFile().mkdir();
        }
        if (!file.exists()) {
            boolean mkdir = file.mkdir();
        }
    }

    /**
     * 清理临时文件夹
     */
    public void clearAll() {
        // Clears every cached key, not just one. Entries already saved in MMKV are left in place.
        if (partCache != null && partCache.size() > 0) {
            partCache.clear();
        }
        File filePath = new File(partDir);
        deleteRecursive(filePath);
    }

    /**
     * 清理临时文件夹的子文件夹
     */
    public void clearSubDirectory(String directory) {
        // Empties the whole in-memory cache even though only one subdirectory is deleted.
        if (partCache != null && partCache.size() > 0) {
            partCache.clear();
        }
        File file = new File(partDir + File.separator + directory);
        deleteRecursive(file);
    }

    /**
     * 取删除指定的文件夹及其中的文件
     *
     * @param file 要删除的文件夹的所在位置
     */
    public void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed depth-first so that the directory is empty when its own delete
        // runs. A plain file passed in directly is not deleted.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {//是否为文件
                    boolean mkdir = f.delete();
                } else if (f.isDirectory()) {//是否为文件夹
                    deleteRecursive(f);
                }
            }
            boolean mkdir = file.delete();
        }
    }

    public int countParts(long srcSize, long maxSize) {
        long max_size = maxSize;
        long src_size = srcSize;
        //计算出总共分割多少份
        long part_count = src_size % max_size != 0 ? src_size / max_size + 1 : src_size / max_size;
        // 返回分割文件数
        return (int) part_count;
    }

    /**
     * 优先加载本地缓存
     */
    public ArrayMap<String, List> loadPartCache(String filePath) {
        long size = partCache.size();
        // MMKV is consulted only when the whole cache is empty, not when just this key is missing.
        // The entire map is returned, so callers look up filePath themselves.
        if (size == 0) {
            // 如果文件列表为空则在存在本地的文件列表，不然则先使用partCache
            List savedParts = (List) ListCodec.decode(MMKV.defaultMMKV().decodeBytes(SpUtils.getString2("user_id") + filePath));
            if (savedParts.size() > 0) {//partCache中查不到，在看本地有没有，没有的话就创建
                if (partCache == null) {
                    partCache = new ArrayMap<String, List>();
                }
                partCache.put(filePath, savedParts);
            }
        }
        return partCache;
    }

    /**
     * 计算分割份数并缓存当前的分割文件列表
     *
     * @param srcFile 源文件
     * @param maxSize 分割大小
     * @return 分割文件数
     */
    public int splitFile(File srcFile, final long maxSize, String filePath) {
        // Only counts parts and logs. It writes no part files, and it stores under filePath
        // whatever partPaths holds at that moment.
        long max_size = maxSize;
        File src_file = srcFile;
        long src_size = src_file.length();
        // 计算出总共分割多少份
        long part_count = src_size % max_size != 0 ? src_size / max_size
                + 1 : src_size / max_size;
        long end_point = 0;
        RandomAccessFile rs_file = null;
        try {
            rs_file = new RandomAccessFile(src_file, "r");
            src_size = rs_file.length();// 获取需分割文件的大小
            for (int index = 0; index < part_count - 1; index++) {
                LogUtil.debug("split file:" + (end_point));
            }
            if ((src_size - end_point) > 0) {
                LogUtil.debug("split file:" + (end_point));
            }
            //保存上次打开的分割数据
            List list = new ArrayList();
            list.addAll(partPaths);
            partCache.put(filePath, list);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (rs_file != null) {
                try {
                    rs_file.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return (int) part_count;
    }

    /**
     * 切割文件  并保存到本地
     *
     * @param srcFile 源文件
     * @param maxSize 分割大小
     * @return 分割文件数
     */
    public int splitFileAndCache(File srcFile, final long maxSize, String suffix, String filePath) {
        long max_size = maxSize;
        File src_file = srcFile;
        long src_size = src_file.length();
        // 计算出总共分割多少份
        long part_count = src_size % max_size != 0 ? src_size / max_size
                + 1 : src_size / max_size;
        RandomAccessFile rs_file = null;
        // A key already present means this source was split before, so only the count is returned
        // and no files are touched.
        if (partCache.containsKey(filePath) && partCache.size() > 0) {//partCache中看有没有，有的话就直接返回
            return (int) part_count;
        }
        try {
            rs_file = new RandomAccessFile(src_file, "r");
            src_size = rs_file.length();// 获取需分割文件的大小
            long point = 0;
            // Part i ends at (i+1)·maxSize and starts where the previous writePartFile call
            // reported it stopped. This makes the calls depend on running in index order.
            for (int index = 0; index < part_count - 1; index++) {
                point = writePartFile(src_file.getAbsolutePath(), index, point,
                        (index + 1) * maxSize, filePath);
                LogUtil.debug("split file:" + (point));
            }
            // The last part runs from the last reported position to the end of the source.
            if ((src_size - point) > 0) {//最后一块
                writePartFile(src_file.getAbsolutePath(),
                        (int) part_count - 1, point,
                        src_size, filePath);
                LogUtil.debug("split file:" + (point));
            }
            //保存上次打开的分割数据
            List list = new ArrayList();
            // A copy is cached because partPaths is cleared on the next line and reused by later
            // splits.
            list.addAll(partPaths);
            partCache.put(filePath, list);
            partPaths.clear();
            // 保存到本地
            MMKV.defaultMMKV().encode(SpUtils.getString2("user_id") + filePath, ListCodec.encode(partCache.get(filePath)));
            // Reads the entry back only to log how many paths were stored.
            List savedParts = (List) ListCodec.decode(MMKV.defaultMMKV().decodeBytes(SpUtils.getString2("user_id") + filePath));
            LogUtil.debug("split filePath  saved to local" + (savedParts != null ? savedParts.size() : "null"));//存到本地成功
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (rs_file != null) {
                try {
                    rs_file.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return (int) part_count;
    }

    /**
     * 切出文件函数
     *
     * @param filePath  待切割文件的路径
     * @param partIndex 切割出的文件序号
     * @param beginPos  开始截取位置
     * @param endPos    结束截取的位置
     **/
    public long writePartFile(String filePath, int partIndex, long beginPos, long endPos, String filePaths) {
        long point = 0;
        RandomAccessFile raf = null;
        File file = new File(filePath);//输入文件
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(file, "r");

            // 切割后的文件
            ensureDirectory(partDir);
            // The name depends on the index, the source path and its extension, e.g. index 3 of
            // "a.mp4" gives "part_file_3_" + the path's hash + ".mp4". An existing part of the same
            // source is reused as is.
            String partFilePaths = "part_file_" + partIndex + "_" + Integer.toHexString(filePath.hashCode()) + filePath.substring(filePath.lastIndexOf("."));
            String partFilePath = partDir + File.separator + partFilePaths;
            partPaths.add(partFilePath);
            File partFile = new File(partFilePath);
            if (!fileExists(partFile)) {
                raf = new RandomAccessFile(partFile, "rw");// 读写形式进行文件切割
                byte[] buffer = new byte[1024];
                int len = -1;
                long pos = beginPos;
                fos.seek(pos);
                // Whole 1024-byte buffers are written while the read position after the read is at
                // most endPos. The first buffer that ends past endPos is read but not written.
                while ((len = fos.read(buffer)) != -1) {
                    long currentPoint = fos.getFilePointer();
                    if (currentPoint > endPos) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                }
                point = fos.getFilePointer();
                fos.close();
                raf.close();
            } else {
                // Reuses the existing part and reports its end as beginPos plus its length.
                return beginPos + partFile.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(raf);
        }
        // Stays 0 when opening or copying threw, so the caller's next part would restart at 0.
        if (point == 0) return 0;
        // Steps back over the buffer that was read but not written. Example: beginPos 0 and endPos
        // 2048 on a 5000-byte file write bytes 0–2047, the third read leaves the pointer at 3072,
        // and 3072 − 1024 = 2048 is returned.
        return point > 1024 ? point - 1024 : point;
    }

    /**
     * 创建部分文件
     *
     * @param filePath  待切割文件的路径
     * @param partIndex 切割出的文件序号
     * @param beginPos  开始截取位置
     * @param endPos    结束截取的位置
     */
    public String createPartFile(String filePath, int partIndex,
                                 long beginPos, long endPos) {
        RandomAccessFile raf = null;
        File file = new File(filePath);// 读取文件
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(file, "r");

            // 切割后的文件
            ensureDirectory(partDir);
            // Uses the same naming scheme as writePartFile, so both methods find and reuse the
            // same part files.
            String partFilePaths = "part_file_" + partIndex + "_" + Integer.toHexString(filePath.hashCode()) + filePath.substring(filePath.lastIndexOf("."));
            partPath = partDir + File.separator + partFilePaths;
            partPaths.add(partPath);
            File partFile = new File(partPath);
            // When the part already exists, nothing is copied and only its path is returned.
            if (!fileExists(partFile)) {
                raf = new RandomAccessFile(partFile, "rw");// 读写形式进行文件切割
                byte[] buffer = new byte[1024];
                int len = -1;
                long pos = beginPos;
                fos.seek(pos);
                while ((len = fos.read(buffer)) != -1) {
                    long currentPoint = fos.getFilePointer();
                    if (currentPoint > endPos) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                }
                long point = fos.getFilePointer();

                fos.close();
                raf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(raf);
        }
        return partPath;
    }

    public String createPartFileInDirectory(String filePath, int partIndex,
                                            long beginPos, long endPos, String directory) {
        RandomAccessFile raf = null;
        File file = new File(filePath);// 读取文件
        RandomAccessFile fos = null;
        try {
            fos = new RandomAccessFile(file, "r");

            // 切割后的文件
            ensureDirectory(partDir + File.separator + directory);
            String partFilePaths = "part_file_" + partIndex + directory + filePath.substring(filePath.lastIndexOf("."));
            partPath = partDir + File.separator + partFilePaths;
            partPaths.add(partPath);
            File partFile = new File(partPath);
            if (!fileExists(partFile)) {
                raf = new RandomAccessFile(partFile, "rw");// 读写形式进行文件切割
                byte[] buffer = new byte[1024];
                int len = -1;
                long pos = beginPos;
                fos.seek(pos);
                while ((len = fos.read(buffer)) != -1) {
                    long currentPoint = fos.getFilePointer();
                    if (currentPoint > endPos) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                }
                long point = fos.getFilePointer();

                fos.close();
                raf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(raf);
        }
        return partPath;
    }
}
