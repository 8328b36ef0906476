/*
 * Copies a prebuilt SQLite database that ships in the app's assets into the app's database
 * directory, so it can be opened from there. The copy runs only when no file exists at the target
 * path; otherwise the call just logs. If the copy fails, any partial file is deleted, so a later
 * call tries again.
 */
package com.ralrazo.storm.db.dao;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseOpenHelper
{
	private Context context;
	private static final String DB_NAME = "richeninfo_xrz_stock.db";

	public AssetDatabaseOpenHelper(Context context)
	{
		this.context = context;
	}

	public void copyDatabase() throws IOException
	{
		final File dbFile = context.getDatabasePath(DB_NAME);
		if (!dbFile.exists())
		{
			InputStream is = null;
			OutputStream os = null;
			try
			{
				is = context.getAssets().open(DB_NAME);
				File parentDir = dbFile.getParentFile();
				if (parentDir != null && !parentDir.exists())
				{
					parentDir.mkdirs();
				}
				os = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// length bytes actually read, so a short last chunk is not padded.
				while ((length = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, length);
				}

				os.flush();
				LogUtil.d("copy database success!!!");
			}
			catch (Exception e)
			{
				Log.e("com.ralrazo.storm", "copy database error", e);
				// Without this delete, a half-written file would pass the exists check and block
				// every later copy.
				if (dbFile.exists())
				{
					dbFile.delete();
				}
			}
			finally
			{
				if (os != null)
				{
					os.close();
				}

				if (is != null)
				{
					is.close();
				}
			}
		}
		else
		{
			LogUtil.d("stock db already exists!!!");
		}
	}
}
