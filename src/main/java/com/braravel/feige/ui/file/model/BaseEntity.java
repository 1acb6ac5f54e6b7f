/*
 * Holds one page of results of type T together with the paging and sort settings that go with it.
 * Each field is set and read through a plain accessor pair with no checks. No field is computed
 * from another, so pageCount, recordCount, start and the list agree only if the code filling the
 * object keeps them in step. Int fields start at 0 and object references start null until set.
 */
package com.braravel.feige.ui.file.model;

import java.util.List;

public class BaseEntity<T> {
   /**
    * Sort direction is kept as an int, and the class gives no meaning to its values.
    */
   private int ascORdesc;
   /**
    * 当前页
    */
   private int currentPage;
   private String orderby;
   private Page page;
   /**
    * 页面总数
    */
   private int pageCount;
   private PageIndex pageIndex;
   /**
    * 页面大小
    */
   private int pageSize;
   private int pagecode;
   /**
    * 总记录数
    */
   private int recordCount;
   private int start;
   /**
    * The page's items stay null until setVoList is called, and the setter stores the given list
    * itself, so later changes to that list show up here.
    */
   private List<T> voList;

   public int getAscORdesc() {
      return this.ascORdesc;
   }

   public int getCurrentPage() {
      return this.currentPage;
   }

   public String getOrderby() {
      return this.orderby;
   }

   public Page getPage() {
      return this.page;
   }

   public int getPageCount() {
      return this.pageCount;
   }

   public PageIndex getPageIndex() {
      return this.pageIndex;
   }

   public int getPageSize() {
      return this.pageSize;
   }

   public int getPagecode() {
      return this.pagecode;
   }

   public int getRecordCount() {
      return this.recordCount;
   }

   public int getStart() {
      return this.start;
   }

   public List<T> getVoList() {
      return this.voList;
   }

   public void setAscORdesc(int ascORdesc) {
      this.ascORdesc = ascORdesc;
   }

   public void setCurrentPage(int currentPage) {
      this.currentPage = currentPage;
   }

   public void setOrderby(String orderby) {
      this.orderby = orderby;
   }

   public void setPage(Page page) {
      this.page = page;
   }

   public void setPageCount(int pageCount) {
      this.pageCount = pageCount;
   }

   public void setPageIndex(PageIndex pageIndex) {
      this.pageIndex = pageIndex;
   }

   public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
   }

   public void setPagecode(int pagecode) {
      this.pagecode = pagecode;
   }

   public void setRecordCount(int recordCount) {
      this.recordCount = recordCount;
   }

   public void setStart(int start) {
      this.start = start;
   }

   public void setVoList(List<T> voList) {
      this.voList = voList;
   }
}
