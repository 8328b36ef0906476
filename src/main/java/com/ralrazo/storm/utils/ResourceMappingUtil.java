/*
 * Looks up an int constant through reflection by its exact public field name, using a single
 * instance created on first use.
 */
package com.ralrazo.storm.utils;

import java.lang.reflect.Field;

public class ResourceMappingUtil {
	private static ResourceMappingUtil util = null;

	public static ResourceMappingUtil instance() {
		if (util == null) {
			util = new ResourceMappingUtil();
		}
		return util;
	}

	private ResourceMappingUtil() {
	}

	/**
	 * 通过字段名精确匹配指定资源id
	 */
	public int getResource(Class clazz, String name) {
		if(StringUtil.isEmpty(name)){
			throw new RuntimeException("ResourceMappingUtil.getResource(clazz, name):please set name parameter");
		}
		// getFields lists only public fields, inherited ones included.
		Field fields[] = clazz.getFields();
		for(Field f:fields){
			if(name.equals(f.getName())){
				try {
					// For a static field the object argument is ignored; a field that is not an
					// int throws, and the exception is wrapped.
					int i = f.getInt(f);
					return i;
				} catch (Exception e) {
					throw new RuntimeException("resource not found",e);
				}
			}
		}
		throw new RuntimeException("resource not found");
	}
}
