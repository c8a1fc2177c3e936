/*
 * Shared JSON helpers for the message classes. CreateHeader and CreateFinalJsonObj assemble
 * outgoing messages of the form message containing appInstanceId, header and body, and the Get
 * methods pull single fields back out of incoming text. Every method catches JSONException, prints
 * it and returns what it has, so callers get a partial object, 0, null or -1 rather than an
 * exception.
 */
package com.qualcomm.ltebc.aidl;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    static JSONObject CreateHeader(String typeStr) {
    	TypeIdMap idMap = new TypeIdMap();
        JSONObject jsonHeaderObj = new JSONObject();
        
        try {
            jsonHeaderObj.put("type", typeStr);
            jsonHeaderObj.put("version", Version.AidlVersion); 
            // The typeId is taken from a new TypeIdMap, looked up by type name on each call.
            jsonHeaderObj.put("typeId", idMap.IdMap.get(typeStr)); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return jsonHeaderObj;
    }
    
    static JSONObject CreateFinalJsonObj(String instanceId, JSONObject headerObj, JSONObject bodyObj) {
    	JSONObject jsonObj = new JSONObject();
    	JSONObject jsonMsgObj = new JSONObject();
    	
		try {
			jsonMsgObj.put("appInstanceId", instanceId);
	    	jsonMsgObj.put("header", headerObj);
	    	jsonMsgObj.put("body", bodyObj);
	    	
	    	jsonObj.put("message", jsonMsgObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return jsonObj;
    }
    
    public static int GetMsgTypeId(String jsonMsg) {
    	// Stays 0 when the text cannot be parsed or lacks message.header.typeId.
    	int msgTypeId = 0;
    	
    	try {
    	    JSONObject jObject = new JSONObject(jsonMsg);
    	    
    	    JSONObject messageObject = jObject.getJSONObject("message");
    	    JSONObject headerObject = messageObject.getJSONObject("header");
    	    msgTypeId = headerObject.getInt("typeId");
    	    
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
    	
    	return msgTypeId;
    }

    public static String GetAppInstanceId(String jsonMsg) {
    	String appInstanceId = null;
    	
    	try {
    	    JSONObject jObject = new JSONObject(jsonMsg);
    	    
    	    JSONObject messageObject = jObject.getJSONObject("message");
    	    appInstanceId = messageObject.getString("appInstanceId");    	    
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
    	
    	return appInstanceId;
    }
    
    // Returns -1 if the message has no body.requestTypeId
    public static int GetRequestTypeIdOfSuccessMsg(String jsonMsg) {
    	// Null input also returns -1 without any parsing. A requestTypeId that is present but not
    	// an integer makes getInt throw, and the catch leaves -1 in place.
    	int requestTypeId = -1;
    	
    	if (jsonMsg != null) {
    		try {
    			JSONObject jObject = new JSONObject(jsonMsg);

    			JSONObject messageObject = jObject.getJSONObject("message");
    		
    			if (messageObject.has("body")) {

    				JSONObject bodyObject = messageObject.getJSONObject("body");
    			
    				if (bodyObject.has("requestTypeId")) {
    					requestTypeId = bodyObject.getInt("requestTypeId");
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return requestTypeId;
    }
}
