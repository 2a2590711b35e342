/*
 * Collects absolute paths of files whose names end with a given suffix. When mode is nonzero, it
 * first copies each matching top-level asset into a new temp file. It then adds matching regular
 * files from one subdirectory of the app's files directory. Before any matching, the suffix is
 * made to start with a fixed prefix. It runs as a dispatcher handler, and any failure outside the
 * per-asset copy is rethrown unchanged.
 */
package app.device.info;

import android.content.Context;
import android.content.res.AssetManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AssetFileCollector extends Dispatcher.Handler {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 将 Assets 中名称匹配的文件复制到临时文件，并收集 files 子目录中名称匹配的文件路径
   */
  @Override
  public final Object invokeDefault(int mode, long time, String name, Object extra) {
    try {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode), new Long(time), ((Object)name), extra}, this, changeQuickRedirect, false, "");
      boolean incFiles;
      if(result != null) {
        return result.result;
      }
      // Any nonzero mode enables the asset copy step, while mode 0 only scans the files
      // subdirectory.
      if(mode == 0) {
        incFiles = false;
      }
      else {
        incFiles = true;
      }
      Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
      ArrayList fileList = new ArrayList();
      // The prefix is added only when it is absent, so a suffix that already starts with it is not
      // given a second copy.
      if(!name.startsWith((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"))) {
        name = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common") + name;
      }
      if(incFiles) {
        AssetManager assets = context.getAssets();
        // Only the root of the asset tree is listed, so assets inside nested folders are never
        // matched.
        String[] list = assets.list("");
        for(int i = 0; i < list.length; ++i) {
          if(list[i].endsWith(name)) {
            String assetName = list[i];
            // Each matching asset gets its own temp file in the default temp directory. If
            // creating it fails, that failure is outside the inner catch and aborts the whole
            // call.
            String absolutePath = File.createTempFile((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"), "").getAbsolutePath();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
              inputStream = assets.open(assetName);
              fileOutputStream = new FileOutputStream(absolutePath);
              long copySize = 0;
              byte[] bytes = new byte[0x100];
              int count;
              while(true) {
                count = inputStream.read(bytes);
                // read returns -1 at end of stream, and a count of 0 is also treated as the end
                // here.
                if(count <= 0) {
                  break;
                }
                fileOutputStream.write(bytes, 0, count);
                copySize += count;
              }
              fileOutputStream.flush();
              // Only assets that copied at least one byte are reported, so a zero-length copy is
              // left out of the list.
              if(copySize > 0) {
                fileList.add(absolutePath);
              }
            }
            catch(IOException ex) {
              // An IO error while copying skips just that asset and the scan continues; the
              // finally block still closes both streams.
              ex.printStackTrace();
            }
            finally {
              IoCloser.closeQuietly(inputStream);
              IoCloser.closeQuietly(fileOutputStream);
            }
          }
        }
      }

      // 遍历 files 下子目录中名称以 name 结尾的文件
      File Files = new File(context.getFilesDir(), (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"));
      // listFiles returns null when the directory is missing or unreadable, which simply adds no
      // paths.
      File[] fileArray = Files.listFiles();
      if(fileArray != null) {
        for(int i = 0; i < fileArray.length; ++i) {
          // Directories are skipped and the scan does not recurse into them.
          if(fileArray[i].isFile() && fileArray[i].getName().endsWith(name)) {
            fileList.add(fileArray[i].getAbsolutePath());
          }
        }
      }
      // Asset temp paths come before files-directory paths, and an empty array is returned when
      // nothing matches.
      String[] paths = new String[fileList.size()];
      return fileList.toArray(paths);
    }
    catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  AssetFileCollector() {}

  // 不声明受检异常而原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // This uses the same unchecked cast, so checked exceptions escape without a throws clause.
    throw (T) thrown;
  }
}
