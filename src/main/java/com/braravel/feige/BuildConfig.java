package com.braravel.feige;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cs2c.feige";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "2.4.5";
  public static final Boolean CHECKSIGN = true;
  public static final Boolean IS_COMPANY_VERSION = BuildConfig.CHECKSIGN;
  public static final String BASE_API_VERSION = "api_1.2/";
  public static final String BASE_HOST = "https://www.docs-portal.example";
  public static final String USER_AGREMENT_SUFFIX = "/userAgreement/";
  public static final String USER_AGREMENT = "https://www.docs-portal.example/userAgreement";
  public static final String PRIVACY_POLICY_SUFFIX = "/privacyPolicy/";
  public static final String PRIVACY_POLICY = "https://www.docs-portal.example/privacyPolicy";
  public static final String WS_SERVER_PATH = "/wssfg/websocket/server/";
  public static final String BASE_PREVIEW_URL = "https://www.docs-portal.example/appPreview/";
  public static final String BASE_HOST_URL = "https://www.docs-portal.example/api_1.2/";
  public static final String BASE_UPLOAD_URL = "https://www.docs-portal.example/api_1.2/file/upload4Mobile/";
  public static final String BASE_UPLOAD_CHUNK_URL = "https://www.docs-portal.example/api_1.2/file/uploadChunkFile";
  public static final Boolean IS_SUPPORT_SLICE_UPLOAD = BuildConfig.IS_COMPANY_VERSION;
  public static final Boolean SM = BuildConfig.IS_SUPPORT_SLICE_UPLOAD;
}
