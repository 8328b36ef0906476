/*
 * Provides static helpers for profile images and calendar lookups. getImageStream fetches images
 * over HTTP, and saveImage writes them as <root>/images/<name>.png. The root is external storage
 * when it is mounted, otherwise the application's files directory. hasImageFile, getImageFile and
 * deleteFile work on the same paths. The other helpers format and check numbers, crop bitmaps to
 * circles and search calendar cell lists.
 */
package com.ralrazo.storm.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.bean.xrz1_2.Motif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class UtilManager {

    /**
     * Sends a GET with a five-second connect timeout and returns the body only for HTTP 200; other
     * statuses give null, and connection errors are thrown.
     */
    private static InputStream getImageStream(String path) throws Exception{
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5*1000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            return conn.getInputStream();
        }
        return null;
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; a missing path does
     * nothing.
     */
    public static void deleteFile(File file){
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i=0;i<files.length;i++){
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
    /**
     * Returns the 1-based position of the motif with motifId, or -1 when it is absent or the list
     * is null.
     */
    public static int getMotifIndexAtCell(CellListHolder cell , int motifId){
        int position = 0;
        if (cell.motifs != null){
            Iterator<MotifListHolder> iterator = cell.motifs.iterator();
            while (iterator.hasNext()) {
                Motif motif = iterator.next();
                position++;
                if (motif.id == motifId) {
                    return position;
                }
            }
        }
        return  -1;
    }
    /**
     * Returns num with exactly two decimals: 3.5 gives "3.50". Longer fractions are rounded half
     * up and then passed through again, so 2.999 becomes (int)(300.4) / 100.0 = 3.0 and then
     * "3.00".
     */
    public static String reNum(double num){

        String info =new StringBuilder().append(num).toString();
        String str = info.substring(info.indexOf(".")+1);
        if(str.length()==1){
            return new StringBuilder().append(info).append("0").toString();
        }else if(str.length()>2){
            info = reNum((int)(num*100+0.5)/100.0);
        }
        return info;
    }

    /**
     * Reports whether <root>/images/<fileName>.png exists, creating the images directory first if
     * it is missing.
     */
    public static boolean hasImageFile(Context contextTemp,String fileName) {
        final Context context = contextTemp;
        String ALBUM_PATH;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && Environment.getExternalStorageDirectory().exists()){
            ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else {
            ALBUM_PATH = ((Activity)context).getApplication().getFilesDir().getAbsolutePath();
        }
        ALBUM_PATH = ALBUM_PATH + File.separator + "images" + File.separator;
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String LOGO_IMAGE = ALBUM_PATH + fileName + ".png";
        Log.v("imageFile", "file path = " + LOGO_IMAGE);
        File file = new File(LOGO_IMAGE);
        return  file.exists();
    }


    /**
     * Writes pic to <root>/images/<fileName>.png and returns false if anything throws. An existing
     * file is left untouched and still counts as success.
     */
    private static boolean saveImage(Context contextTemp,String fileName,Bitmap pic){
        final Context context = contextTemp;
        try{
            String ALBUM_PATH;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()){
                ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
            }else {
                ALBUM_PATH = ((Activity)context).getApplication().getFilesDir().getAbsolutePath();
            }
            ALBUM_PATH = ALBUM_PATH + File.separator + "images" + File.separator;

            Log.v("imageFile", "start genral image:" + ALBUM_PATH);
            File dirFile = new File(ALBUM_PATH);
            if(!dirFile.exists()){
                dirFile.mkdir();
            }
            String LOGO_IMAGE = ALBUM_PATH + fileName + ".png";
            Log.v("imageFile", "start genral image:" + LOGO_IMAGE);
            File file = new File(LOGO_IMAGE);
            if(!file.exists()){ //若檔案不存在
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                boolean written = false;
                try {
                    // The bytes are JPEG despite the .png name; BitmapFactory.decodeFile detects
                    // the format from the content, so getImageFile still reads them.
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    written = true;
                } finally {
                    // When compress, flush or close throws, the stream is closed and the partial
                    // file deleted, so a later call, which skips existing files, can write it
                    // again. The exception then reaches the outer catch.
                    if (!written) {
                        try {
                            fos.close();
                        } finally {
                            file.delete();
                        }
                    }
                }
            }

        }catch(Throwable e){
            e.printStackTrace();
            Log.e("imageFile","e.getMessage = "+e.getMessage());
            return false;
        }
        Log.v("imageFile","sucess download");
        return true;
    }

    /**
     * Decodes the file at saveImage's path; BitmapFactory returns null if the file is missing or
     * cannot be decoded.
     */
    public static Bitmap getImageFile(Context contextTemp,String fileName){
        final Context context = contextTemp;
        String ALBUM_PATH;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()){
            ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else {
            ALBUM_PATH = ((Activity)context).getApplication().getFilesDir().getAbsolutePath();
        }
        ALBUM_PATH = ALBUM_PATH + File.separator + "images" + File.separator;
        String LOGO_IMAGE = ALBUM_PATH + fileName + ".png";
        return  BitmapFactory.decodeFile(LOGO_IMAGE);
    }

    /**
     * Every exception is caught here, so any failure to download, decode or save leaves the result
     * false.
     */
    public static boolean saveImageFileWithNet(Context contextTemp,String fileUrl,String fileName){
        final Context context = contextTemp;
        boolean result = false;
        try {
            Log.v("imageFile", "start load:" + fileUrl);
            InputStream is = UtilManager.getImageStream(fileUrl);
            Log.v("imageFile", "end load:" + is.available());
            if (is != null) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                result = saveImage(context, fileName, bmp);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG",e.getMessage());
        }
        return  result;
    }

    /**
     * Clips a copy of the bitmap to a circle: an opaque circle is drawn, then SRC_IN keeps bitmap
     * pixels only inside it. The radius is the larger half-size, so for 200x100 it is 100, and
     * corners about 111 from the centre become transparent.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        if (bitmap == null){
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        int cx = bitmap.getWidth()/2;
        int cy = bitmap.getHeight()/2;
        canvas.drawCircle(cx, cy,Math.max(cx,cy),paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Accepts only the digits 0 to 9 (codes 48 to 57) and at most one '.'; an empty string or a
     * lone '.' also passes.
     */
    public static boolean isNum(String str) {
        int isCount = 0;
        for (int n = 0; n < str.length(); n++) {
            char ch = str.charAt(n);
            if ((ch >= 48) && (ch <= 57) || (ch == '.')) {
                if (ch == '.') {
                    isCount++;
                }
            } else {
                return false;
            }
        }
        if (isCount > 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Searches the static CalendarDemoActivity.list in order for the cell whose dayDescription
     * equals date, and returns null when there is no list or no match.
     */
    public static CellListHolder getCellListHolderWithDate(String date){
        int i = 0;
        if (CalendarDemoActivity.list!=null){
            Iterator<CellListHolder> tempIte =  CalendarDemoActivity.list.iterator();
            CellListHolder utilDay = null;
            while (tempIte.hasNext()) {
                utilDay = tempIte.next();
                ++i;
                if (utilDay.dayDescription.equals(date)){
                    Log.v("TAG", "utilDay = " + utilDay.dayDescription);
                    return utilDay;
                }
            }
        }
        return null;
    }
}
