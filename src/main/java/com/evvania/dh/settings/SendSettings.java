/*
 * Groups a list of SMS tasks and flattens them into one SubscriberRecord per recipient number,
 * pairing each number with its group's text and id. The iterator walks groups in list order and
 * the numbers within each group in order, so getSmsCount equals the number of records the
 * iteration yields.
 */
package com.evvania.dh.settings;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class SendSettings implements Iterable<SubscriberRecord>, Serializable
{

	private List<GroupSettings> mGroupSettings;

	/**
	 * Keeps a cursor into the group list plus one into the current group's numbers. The
	 * constructor loads the first group eagerly and leaves the number cursor null when there are
	 * no groups.
	 */
	private static class SubscriberRecordIterator implements Iterator<SubscriberRecord>
	{

		private Iterator<GroupSettings> mGroupIterator;
		private GroupSettings mCurrentGroup;
		private Iterator<String> mNumberIterator;

		private SubscriberRecordIterator(Iterator<GroupSettings> groupIterator)
		{
			mGroupIterator = groupIterator;

			if (groupIterator.hasNext())
			{
				mCurrentGroup = groupIterator.next();
				mNumberIterator = mCurrentGroup.getMsisdnList().iterator();
			}
		}

		@Override
		public boolean hasNext()
		{
			// Groups with no numbers are passed over.
			while (mNumberIterator != null && !mNumberIterator.hasNext() && mGroupIterator.hasNext())
			{
				mCurrentGroup = mGroupIterator.next();
				mNumberIterator = mCurrentGroup.getMsisdnList().iterator();
			}
			// After the loop either numbers remain in the current group or no group is left, so
			// this is true only while a number is still waiting; for groups [A: none, B: n1] the
			// loop moves to B and returns true.
			return !(mGroupIterator == null || mNumberIterator == null) && (mGroupIterator.hasNext() || mNumberIterator.hasNext());
		}

		@Override
		public SubscriberRecord next()
		{
			//noinspection ConstantConditions
			while (!mNumberIterator.hasNext())
			{
				if (!mGroupIterator.hasNext())
				{
					throw new NoSuchElementException("No more group settings");
				}

				mCurrentGroup = mGroupIterator.next();
				mNumberIterator = mCurrentGroup.getMsisdnList().iterator();
			}

			return new SubscriberRecord(mCurrentGroup.getText(), mNumberIterator.next(), mCurrentGroup.getSmsId());
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException("Removing from settings is not supported ");
		}
	}

	public SendSettings(List<GroupSettings> groupSettings)
	{
		mGroupSettings = groupSettings;
	}

	public List<GroupSettings> getGroupSettings()
	{
		return mGroupSettings;
	}

	public int getSmsCount()
	{
		int result = 0;

		for (GroupSettings gs: mGroupSettings)
		{
			result += gs.getMsisdnList().size();
		}

		return result;
	}

	@Override
	public Iterator<SubscriberRecord> iterator()
	{
		return new SubscriberRecordIterator(mGroupSettings.iterator());
	}

	@Override
	public String toString()
	{
		return "SendSettings{" +
				"mGroupSettings=" + mGroupSettings +
				'}';
	}
}
