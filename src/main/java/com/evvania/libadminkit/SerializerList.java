package com.evvania.libadminkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SerializerList {
	
	private final List<Object> mList;
	
	public SerializerList()
	{
		mList = new ArrayList<Object>();
	}
	
    public void add(Integer i)
    {
        addObject(i);
    }
    
    public void add(String s)
    {
        addObject(s);
    }
    
    public void add(Boolean b)
    {
    	addObject(b);
    }
    
    public void add(Long l)
    {
    	addObject(l);
    }
    
    public void add(Byte b)
    {
    	addObject(b);
    }

    public void add(byte[] bytes)
    {
        addObject(bytes);
    }
    
    public void add(SerializeableForHash sh)
    {
    	addObject(sh);
    }
    
    private void addObject(Object obj)
    {
    	if(obj != null)
    	{
    		mList.add(obj);
    	}
    }
    
    List<Object> getList()
    {
    	return Collections.unmodifiableList(mList);
    }
}
