/*
 * Serializable paging info held as boxed Integer counts. Each field may be null and must be
 * checked before it is unboxed.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;

/**
 * 分页
 */
public class Page implements Serializable {

    private static final long serialVersionUID = -7991002736828223928L;

    /**
     * 总数
     */
    public Integer totalNum;

    /**
     * 总页数
     */
    public Integer totalPage;

    /**
     * 当前页
     */
    public Integer currentPage;
}
