/*
 * Loads an image into an ImageView in three tiers: a memory LruCache keyed by the full URL, then a
 * file in the app cache directory, then the network through HttpUtils' thread pool. A disk hit is
 * promoted into memory. A network hit goes into memory and its raw bytes are written to disk after
 * the directory is pruned. Disk recency is kept as the file's last-modified time, which is
 * refreshed on every disk hit and drives pruning.
 */
package com.ub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.ub.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 一级缓存  内存中存储的图片
 * 二级缓存 硬盘上（Cache）存储的图片
 * */
public class ImageDownLoadWithCache {
	// 用来存储一级缓存图片：Bitmap--适合直接显示的对象, 最多占可用内存的八分之一, 超出时最久未用的先移除
	private static LruCache<String, Bitmap> mapImg = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Sizes are counted in bytes to match the capacity of maxMemory()/8 bytes; for example a
		// 64 MB heap allows 8 MB of bitmaps.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * 根据缓存中的图片和网络链接加载图片
	 * 
	 * @param context
	 *            查找缓存中的图片
	 * @param strUrl
	 *            在本地没有图片的时候从网络获取
	 */
	public static void ImageDownload(final Context context,final String strUrl,final ImageView imgv) {
		// 先在一级缓存中找，如果找到直接返回
		Bitmap cached = mapImg.get(strUrl);
		// On a memory hit the view is set at once, on the caller's thread.
		if (cached != null) {
			// 获取数据直接转换为Bitmap
		     imgv.setImageBitmap(cached);
		}else{
			// 如果没有找到，找二级缓存
			// 存储在一级缓存中
			// 如果有可以获取的二级缓存，直接返回
			File imgFile=getImgFile(context,strUrl);
			if(imgFile.exists()){
				BitmapFactory.Options option=new BitmapFactory.Options();
				option.inJustDecodeBounds=true;
				option.inPurgeable=true;
				option.inInputShareable=true;
				// A sample size of 2 halves each dimension, so 640×420 decodes to 320×210, a
				// quarter of the pixels.
				option.inSampleSize=2;
				// inJustDecodeBounds is reset to false before decoding, so the decode below
				// returns a full bitmap rather than just bounds.
				option.inJustDecodeBounds=false;
				Bitmap bitmap=BitmapFactory.decodeFile(imgFile.getAbsolutePath(), option);
				imgv.setImageBitmap(bitmap);
				//4存储到一级缓存
				if (bitmap != null) {
					// A file that cannot be decoded yields null: the view is cleared and nothing
					// is cached.
					mapImg.put(strUrl, bitmap);
				}
				//5修改最近使用时间，修改二级缓存图片文件
				imgFile.setLastModified(System.currentTimeMillis());
			}else{
				// Passing true routes the GET through the shared three-thread pool, and both
				// callbacks run on HttpUtils' handler thread.
				HttpUtils.getNetDataGet(strUrl, true, new HttpUtils.OnRequestListener() {
					
					@Override
					public void successed(byte[] reultData) {
						//获取数据并且解析成为Bitmap
						BitmapFactory.Options options=new BitmapFactory.Options();
						options.inJustDecodeBounds=true;
						// inPurgeable 允许可清除  设置为true时，系统内存不足可以回收Bitmap，设置为false时，
						                   //内存不足时导致程序崩溃（java.lang.OutOfMemoryError: bitmap size exceeds VM budget）  
						options.inPurgeable=true;
						// inInputShareable 允许内容共享，如果设置了inPurgeable为true，inInputShareable设置为true或false都可以，图像内容将被回收  
						                      //如果inPurgeable为false，那么设置inInputShareable为true时，图像原始数据可以被共享，  
						                      //设置为false则不会去动它  
						options.inInputShareable=true;
						options.inSampleSize=2;
						options.inJustDecodeBounds=false;
						Bitmap bitmap=BitmapFactory.decodeByteArray(reultData, 0, reultData.length, options);
						// 不是图片: 不缓存, 下次再从网络取
						if (bitmap == null) {
							// Undecodable bytes show the fallback image and are not cached
							// anywhere, so the next call fetches again.
							failed("图片无法解析");
							return;
						}
						//显示图片
						imgv.setImageBitmap(bitmap);
						
						//3存入一级缓存
						 mapImg.put(strUrl, bitmap);
						 //存储到二级缓存
						 //先删除一些文件再存
						 deleteFile(context);
						 // Pruning runs before this write, so the new file can push the directory
						 // back over its limit.
						 File imgFileSave=getImgFile(context, strUrl);
						 FileOutputStream fos=null;
						 try {
							 fos=new FileOutputStream(imgFileSave);
							 // The raw downloaded bytes are stored, not the downsampled bitmap, so
							 // later disk loads downsample again.
							 fos.write(reultData);
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}catch(IOException e){
							e.printStackTrace();
						}finally{
							if(fos!=null){
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					@Override
					public void failed(String info) {
						// Any network failure shows this placeholder instead.
						imgv.setImageResource(R.drawable.example1);
					}
				});
			}
		}
	
	}

	private static File getImgFile(Context context, final String strUrl) {
		// The file name is the text after the last '/', so for example ".../a/1.jpg" and
		// ".../b/1.jpg" share one file.
		String imgName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
		File imgFile = new File(context.getCacheDir(), imgName);
		return imgFile;
	}

	// 根据规则删除文件夹中的一部分文件
	// 这个方法是在保存文件的时候使用，所以可以操作文件来简化问题
	private static void deleteFile(Context context) {
		// Sums the sizes of the top-level cache entries. When the total exceeds 5 MB (5,242,880
		// bytes) it deletes the older half, rounded down, so 9 files lose 4.
		File cacheDir = context.getCacheDir();
		// 判断cacheDir包含的内容是否达到上线
		File[] files = cacheDir.listFiles();
		long totalLen = 0;
		for (File file : files) {
			// 使用文件的内容描述文件长度
			totalLen += file.length();
		}
		// 如果达到上限5M执行删除
		// 规则：按修改时间排序，最久未使用的先删
		if (totalLen > 5 * 1024 * 1024L) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					// 按修改时间升序排列，最久未使用的在前
					 int res=1;
					 long l=lhs.lastModified();
					 long l1=rhs.lastModified();
					 if(l==l1){
						 res=0;
					 }else if(l>l1){
						 res=1;
					 }else{
						 res=-1;
					 }
					return res;
				}
			});
			// 循环删除
			for (int i = 0; i < files.length / 2; i++) {
				files[i].delete();
			}

		}

	}
}
