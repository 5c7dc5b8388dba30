package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final String folder;
    final String fileName;

    public DownloadRequest(String url, String folder, String fileName) {
        super(url, RequestMethod.GET);
        this.folder = folder;
        this.fileName = fileName;
    }
}
