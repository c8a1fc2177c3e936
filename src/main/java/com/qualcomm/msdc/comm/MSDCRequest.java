/*
 * Mutable request record for MSDCRequestQueue. It holds an action code, a target service handle
 * and optional extras: a file URI, a TTL, a periodicity and a list of files to delete. The message
 * handler sets only the action, the service id and the file URI.
 */
package com.qualcomm.msdc.comm;

import com.qualcomm.msdc.object.FDFile;

import java.util.List;

public class MSDCRequest {

	private int serviceId;
	private int action;
	private String fileUri;
	private Integer terminateTTL;
	private int periodicity;
	
	/**
	 * Stays null unless set. The setter stores the given list reference and the getter returns it.
	 */
	private List<FDFile> deleteFileList = null; 
	
	public List<FDFile> getDeleteFileList() {
		return deleteFileList;
	}

	public void setDeleteFileList(List<FDFile> deleteFileList) {
		this.deleteFileList = deleteFileList;
	}

	public int getPeriodicity() {
		return periodicity;
	}

	public void setPeriodicity(int periodicity) {
		this.periodicity = periodicity;
	}

	/**
	 * -1 marks an unset int field and null an unset optional one. For example, a request given
	 * only an action keeps serviceId -1 and fileUri null.
	 */
	public MSDCRequest() {
		super();
		this.serviceId = -1;
		this.action = -1;
		this.fileUri = null;
		this.terminateTTL = null;
		this.periodicity = -1;
		
	}

	public Integer getTerminateTTL() {
		return terminateTTL;
	}

	public void setTerminateTTL(Integer terminateTTL) {
		this.terminateTTL = terminateTTL;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getFileUri() {
		return fileUri;
	}

	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}
}
