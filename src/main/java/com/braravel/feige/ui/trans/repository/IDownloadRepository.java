/*
 * Interface with no methods, implemented by DownloadRepository.
 */
package com.braravel.feige.ui.trans.repository;

public interface IDownloadRepository {
}
