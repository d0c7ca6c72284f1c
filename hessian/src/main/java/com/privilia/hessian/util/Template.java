/*
 * Parses dot-separated field paths, such as orders.items, into a tree of child templates keyed by
 * field name. Each appended line hands its first segment to a child and turns a trailing asterisk
 * on that segment into the iterate fetch type. The rest of the line goes down to that child
 * recursively, merging into any existing child of the same name. The raw lines are also kept,
 * joined by newlines.
 */
package com.privilia.hessian.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Template implements Serializable {

	private static final long serialVersionUID = 880978024998816816L;
	public static final String FETCH_TYPE_ITERATE = "iterate";
	public static final String FETCH_TYPE_DEFALUT = "default";
	
	private String fieldName = "";
	private Map<String, Template> childTemplateMap = new HashMap<String, Template>();
	private StringBuilder templateString = new StringBuilder();
	private String fetchType = FETCH_TYPE_DEFALUT;
	
	public Template() {
		
	}
	
	public Template(String fieldName, String childTemplate) {
		//默认是default方式查询
		this(fieldName, childTemplate, FETCH_TYPE_DEFALUT);
	}
	
	public Template(String childTemplate) {
		this("", childTemplate,FETCH_TYPE_DEFALUT);
	}
	
	public Template(String fieldName, String childTemplate,String fetchType) {
		this.fieldName = fieldName;
		append(childTemplate);
		
		// Only an exact iterate keeps that type; any other value falls back to default, and a null
		// fetchType throws NullPointerException.
		if(fetchType.equals(FETCH_TYPE_ITERATE)){
			this.fetchType = FETCH_TYPE_ITERATE;
		}else{
			this.fetchType = FETCH_TYPE_DEFALUT;
		}
	}
	
	public Set<Template> getChildSet() {
		// Returns a fresh set, so changing it leaves the children untouched.
		Set<Template> retSet = new HashSet<Template>();
		retSet.addAll(childTemplateMap.values());
		return retSet;
	}
	
	public String getFieldName() {
		return this.fieldName;
	}
	
	public Template getChild(String childFieldName) {
		return childTemplateMap.get(childFieldName);
	}
	
	public boolean containsChild(String childFieldName){
		return this.childTemplateMap.containsKey(childFieldName);
	}
	
	public String getTemlateString() {
		return this.templateString.toString();
	}
	
	public Template append(String param) {
		// Null, empty and whitespace-only lines are ignored and leave templateString unchanged.
		if(StringUtils.isNotBlank(param)) {
			String childFieldName = param;
			String childTemplateString = "";
			String fetchType = FETCH_TYPE_DEFALUT;
			
			//深度查询设置
			if(param.contains(".")) {
				// For a*.b.c the key part is a* and b.c goes to the child; the asterisk is
				// stripped below, giving key a with iterate.
				childFieldName = param.substring(0, param.indexOf("."));
				childTemplateString = param.substring(param.indexOf(".") + 1);
			}
			
			if(childFieldName.endsWith("*")){
				childFieldName = childFieldName.substring(0, childFieldName.lastIndexOf("*"));
				fetchType = FETCH_TYPE_ITERATE;
			}
			
			if(this.childTemplateMap.containsKey(childFieldName)) {
				//如果已经有key，则更新其fetchType并追加子模板
				this.childTemplateMap.get(childFieldName).setFetchType(fetchType);
				this.childTemplateMap.get(childFieldName).append(childTemplateString);
			} else {
				this.childTemplateMap.put(childFieldName, new Template(childFieldName, childTemplateString,fetchType));
			}
			
			if(templateString.length() != 0) {
				templateString.append("\n");
			}
			
			templateString.append(param);
		}
		
		return this;
	}
	
	private void setFetchType(String fetchType){
		this.fetchType = fetchType;
	}
	
	public String getFetchType(){
		return this.fetchType;
	}
}
