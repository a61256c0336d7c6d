/*
 * Reply envelope: a status string (APICallback treats "0" as success), a message and a MapData
 * payload.
 */
package com.obrenia.sanliuser.http;

import java.io.Serializable;

public class APIResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    public String status;
    public String msg;
    public MapData<T> data;
}
