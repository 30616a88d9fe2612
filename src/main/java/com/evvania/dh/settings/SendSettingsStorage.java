/*
 * Keeps the single in-memory copy of past send settings and mirrors it to a private file with Java
 * serialization. The first getInstance call builds an empty list, then replaces it with the file
 * contents if they can be read. Each setSendSettings call merges the new groups in front of the
 * old ones, caps the total at STORED_SETTINGS_NUMBER and rewrites the whole file. Read and write
 * failures are only logged.
 */
package com.evvania.dh.settings;

import android.content.Context;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.kmsshared.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Saves stored settings on the file and loads them from the file
 */
public class SendSettingsStorage
{

	public static final String STORAGE_FILE_NAME = "sendsettings.dat";

	/**
	 * Upper bound on stored groups, not on numbers; older groups past this count are dropped.
	 */
	public static final int STORED_SETTINGS_NUMBER = 200;

	private static SendSettingsStorage sInstance;

	private SendSettings mSendSettings;

	public static SendSettingsStorage getInstance()
	{
		if (sInstance == null)
		{
			synchronized (SendSettingsStorage.class)
			{
				if (sInstance == null)
				{
					sInstance = new SendSettingsStorage();
					sInstance.load();
				}
			}
		}

		return sInstance;
	}

	private SendSettingsStorage()
	{
		mSendSettings = new SendSettings(new LinkedList<GroupSettings>());
	}

	public synchronized SendSettings getSendSettings()
	{
		return mSendSettings;
	}

	public synchronized void setSendSettings(SendSettings sendSettings)
	{
		if (sendSettings == null) throw new IllegalArgumentException("Send settings is null");

		// Reversed so the last group of the new batch comes first, keeping the stored list
		// newest-first.
		List<GroupSettings> allGSList = new LinkedList<>();
		allGSList.addAll(sendSettings.getGroupSettings());
		Collections.reverse(allGSList);

		List<GroupSettings> storedGSList;
		int newGroupCount = allGSList.size();
		// A batch this large fills the list alone: only its last 200 groups are kept, newest
		// first, and all old ones are dropped.
		if (newGroupCount >= STORED_SETTINGS_NUMBER)
		{
			// copy the view so that the stored list stays serializable
			storedGSList = new LinkedList<>(allGSList.subList(0, STORED_SETTINGS_NUMBER));
		}
		else
		{
			storedGSList = new LinkedList<>();
			storedGSList.addAll(allGSList);

			List<GroupSettings> oldSettings = mSendSettings.getGroupSettings();
			if (newGroupCount + oldSettings.size() <= STORED_SETTINGS_NUMBER)
			{
				storedGSList.addAll(oldSettings);
			}
			else
			{
				// Old groups fill the space left; with 150 new and 80 old groups this adds the
				// first 50 old ones, for a total of 200.
				storedGSList.addAll(oldSettings.subList(0, STORED_SETTINGS_NUMBER - newGroupCount));
			}
		}

		mSendSettings = new SendSettings(storedGSList);

		// A failed write is logged and the new in-memory list stays, so memory and file can differ
		// until the next successful save.
		save();
	}

	private void save()
	{

		FileOutputStream fos = null;
		try
		{
			File sendSettingsFile = getStorageFile();
			fos = new FileOutputStream(sendSettingsFile, false);

			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(mSendSettings);
		} catch (FileNotFoundException e)
		{
			Utils.logException(e, "Failed to create sendsettings file " + STORAGE_FILE_NAME);
		} catch (IOException e)
		{
			Utils.logException(e, "Failed to write sendsettings to file " + STORAGE_FILE_NAME);
		} finally
		{
			SharedUtils.close(fos);
		}
	}

	private void load()
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(getStorageFile());
			ObjectInputStream ois = new ObjectInputStream(fis);

			mSendSettings = (SendSettings) ois.readObject();
		}
		catch (FileNotFoundException e)
		{
			Utils.logException(e, "Failed to open sendsettings file " + STORAGE_FILE_NAME);
		}
		catch (IOException e)
		{
			Utils.logException(e, "Reading error " + STORAGE_FILE_NAME);
		}

		catch (ClassNotFoundException e)
		{
			Utils.logException(e, "Reading error " + STORAGE_FILE_NAME + ", class has not been found");
		}
		finally
		{
			SharedUtils.close(fis);
		}
	}

	private File getStorageFile()
	{
		File dir = DeploymentHelperApplication.sContext.getDir("", Context.MODE_PRIVATE);
		return new File(dir, STORAGE_FILE_NAME);
	}
}
