package com.quatelin.libhttp.api;

import com.quatelin.libbase.bean.AppConfigDto;
import com.quatelin.libbase.bean.UserConfigDto;
import com.quatelin.libbase.bean.UserInfoBean;
import com.quatelin.libhttp.bean.AllowSubscribe;
import com.quatelin.libhttp.bean.ApiResponse;
import com.quatelin.libhttp.bean.BackupStatusResponse;
import com.quatelin.libhttp.bean.BatchDownload;
import com.quatelin.libhttp.bean.CheckFolderSharingBean;
import com.quatelin.libhttp.bean.CloudBean;
import com.quatelin.libhttp.bean.CloudFileResponseBean;
import com.quatelin.libhttp.bean.CloudFolderFileBean;
import com.quatelin.libhttp.bean.CloudFolderInfo;
import com.quatelin.libhttp.bean.CloudInfoBean;
import com.quatelin.libhttp.bean.FilePathBean;
import com.quatelin.libhttp.bean.GuestLoginResponse;
import com.quatelin.libhttp.bean.HotRankList;
import com.quatelin.libhttp.bean.LoginBean;
import com.quatelin.libhttp.bean.MyShareList;
import com.quatelin.libhttp.bean.OfflineIdsBean;
import com.quatelin.libhttp.bean.OfflineInfoListBean;
import com.quatelin.libhttp.bean.OfflineListBean;
import com.quatelin.libhttp.bean.ParseResourceData;
import com.quatelin.libhttp.bean.RecentlyPlayList;
import com.quatelin.libhttp.bean.SetStatusResponse;
import com.quatelin.libhttp.bean.ShareDetail;
import com.quatelin.libhttp.bean.ShareInfo;
import com.quatelin.libhttp.bean.ShareUrlBean;
import com.quatelin.libhttp.bean.ShortCuts;
import com.quatelin.libhttp.bean.TransBean;
import com.quatelin.libhttp.bean.UnixTimeBean;
import com.quatelin.libhttp.bean.UpdateSharingResponse;
import com.quatelin.libhttp.bean.UploadCredentials;
import com.quatelin.libhttp.bean.UploadInfoList;
import com.quatelin.libhttp.bean.VipProducts;
import com.quatelin.libhttp.bean.WebRecordRemoteResponseBean;
import com.quatelin.libhttp.bean.WebRecordResponseBean;
import com.quatelin.room.bean.CloudItem;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Cloud 云盘
 * */
public interface CloudApi {

    /**
     * 离线资源解析
     * */
    @POST("/offline/parse_resource")
    @Nullable
    Object parseOfflineResource(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<ParseResourceData>> continuation);

    /**
     * 确认下载资源
     * */
    @POST("/offline/confirm_download")
    @Nullable
    Object confirmOfflineDownload(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 重新下载离线资源
     * */
    @POST("/offline/retry_download")
    @Nullable
    Object retryOfflineDownload(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 删除离线资源
     * */
    @POST("/offline/delete_download")
    @Nullable
    Object deleteOfflineDownload(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 离线下载列表
     * */
    @POST("/offline/download_list")
    @Nullable
    Object fetchOfflineDownloadList(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<OfflineListBean>> continuation);

    /**
     * 请求直链
     * */
    @POST("/offline/download_info")
    @Nullable
    Object fetchOfflineDownloadInfo(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<OfflineInfoListBean>> continuation);

    /**
     * 请求媒体文件id
     * */
    @POST("/offline/fetch_ids_by_media")
    @Nullable
    Object fetchOfflineIdsByMedia(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<OfflineIdsBean>> continuation);

    /**
     * 批量下载
     * */
    @POST("/offline/batch_download")
    @Nullable
    Object batchDownloadOffline(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<BatchDownload>> continuation);

    /**
     * 请求转码文件列表
     * */
    @POST("/offline/transcode")
    @Nullable
    Object requestTranscode(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<TransBean>> continuation);

    /**
     * 游客登录
     * */
    @POST("/guest_login")
    @Nullable
    Object guestLogin(@NotNull Continuation<? super ApiResponse<GuestLoginResponse>> continuation);

    /**
     * 提交反馈
     * */
    @POST("/app/feedback")
    @Nullable
    Object submitFeedback(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 获取 App 配置
     * */
    @POST("/app/config")
    @Nullable
    Object fetchAppConfig(@NotNull Continuation<? super ApiResponse<AppConfigDto>> continuation);

    /**
     * 登录
     * */
    @POST("/login")
    @Nullable
    Object login(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<LoginBean>> continuation);

    /**
     * 退出登录
     * */
    @POST("/user/logout")
    @Nullable
    Object logoutUser(@NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 账户注销
     * */
    @POST("/user/deactivate")
    @Nullable
    Object deactivateUser(@NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 首页数据请求
     * */
    @POST("/app/homepage")
    @Nullable
    Object fetchHomepage(@NotNull Continuation<? super ApiResponse<ShortCuts>> continuation);

    /**
     * 上报 App 启动
     * */
    @POST("/app/launch")
    @Nullable
    Object reportAppLaunch(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 事件回传
     * */
    @POST("/event/report")
    @Nullable
    Object reportEvent(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 获取热门排行列表
     * */
    @POST("/app/hot_rank_list")
    @Nullable
    Object fetchHotRankList(@NotNull Continuation<? super ApiResponse<HotRankList>> continuation);

    /**
     * 获取用户配置信息
     * */
    @POST("/user/config")
    @Nullable
    Object fetchUserConfig(@NotNull Continuation<? super ApiResponse<UserConfigDto>> continuation);

    /**
     * 获取用户信息
     * */
    @POST("/user/info")
    @Nullable
    Object fetchUserInfo(@NotNull Continuation<? super ApiResponse<UserInfoBean>> continuation);

    /**
     * 从www获取当前时间
     * */
    @GET("/api/ip")
    @Nullable
    Object fetchUnixTime(@NotNull Continuation<? super UnixTimeBean> continuation);

    /**
     * 上传本地下载完成通知
     * */
    @POST("/user_data/dl_local_success")
    @Nullable
    Object reportLocalDownloadSuccess(@NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 请求上传凭证
     * */
    @POST("/upload/get_credentials")
    @Nullable
    Object fetchUploadCredentials(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<UploadCredentials>> continuation);

    /**
     * 设置上传状态
     * */
    @POST("/upload/set_status")
    @Nullable
    Object setUploadStatus(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<SetStatusResponse>> continuation);

    /**
     * 查询上传文件信息
     * */
    @POST("/upload/info")
    @Nullable
    Object fetchUploadInfo(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<UploadInfoList>> continuation);

    /**
     * 检测文件夹下是否有分享文件
     * */
    @POST("/file/folder/check_share")
    @Nullable
    Object checkFolderShare(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CheckFolderSharingBean>> continuation);

    /**
     * 下载文件或文件夹
     * */
    @POST("/file/download")
    @Nullable
    Object downloadFile(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudFolderFileBean>> continuation);

    /**
     * 获取订阅产品列表
     * */
    @POST("/product/list")
    @Nullable
    Object fetchProductList(@NotNull Continuation<? super ApiResponse<VipProducts>> continuation);

    /**
     * 通过媒体类型请求文件ID
     * */
    @POST("/file/fetch_ids_by_media")
    @Nullable
    Object fetchFileIdsByMedia(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<OfflineIdsBean>> continuation);

    /**
     * 重命名文件
     * */
    @POST("/file/rename")
    @Nullable
    Object renameFile(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 删除文件或文件夹
     * */
    @POST("/file/delete")
    @Nullable
    Object deleteFile(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 移动文件
     * */
    @POST("/file/move")
    @Nullable
    Object moveFile(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 创建文件夹
     * */
    @POST("/file/folder/create")
    @Nullable
    Object createFolder(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudItem>> continuation);


    /**
     * 获取用户文件路径
     * */
    @POST("/file/path")
    @Nullable
    Object fetchFilePath(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<FilePathBean>> continuation);

    /**
     * 获取最近播放列表
     * */
    @POST("/recent/playlist/list")
    @Nullable
    Object fetchRecentPlaylist(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<RecentlyPlayList>> continuation);


    /**
     * 新增播放列表
     * */
    @POST("/recent/playlist/create")
    @Nullable
    Object createRecentPlaylist(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 更新我的分享
     * */
    @POST("my_share/update")
    @Nullable
    Object updateMyShare(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<UpdateSharingResponse>> continuation);

    /**
     * 更新用户配置信息
     * */
    @POST("/user/update_config")
    @Nullable
    Object updateUserConfig(@NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 删除播放列表
     * */
    @POST("/recent/playlist/delete")
    @Nullable
    Object deleteRecentPlaylist(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 检查是否可以订阅
     * */
    @POST("/payment/check_allow_subscribe")
    @Nullable
    Object checkAllowSubscribe(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<AllowSubscribe>> continuation);

    /**
     * 检查 Google 订单状态
     * */
    @POST("/payment/check_google_order_status")
    @Nullable
    Object checkGoogleOrderStatus(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 获取我的分享列表
     * */
    @POST("/my_share/list")
    @Nullable
    Object fetchMyShareList(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<MyShareList>> continuation);

    /**
     * 获取服务器浏览记录
     * */
    @POST("/browser_history/list")
    @Nullable
    Object fetchBrowserHistory(@Body @NotNull Object jsonBody,
            @NotNull Continuation<? super ApiResponse<WebRecordRemoteResponseBean>> continuation);

    /**
     * 获取文件夹信息
     * */
    @POST("/file/folder/info")
    @Nullable
    Object fetchFolderInfo(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudFolderInfo>> continuation);

    /**
     * 加载服务器分享详情
     * */
    @POST("/share/detail")
    @Nullable
    Object fetchShareDetail(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<ShareDetail>> continuation);


    /**
     * 加载服务器分享信息
     * */
    @POST("/share/info")
    @Nullable
    Object fetchShareInfo(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<ShareInfo>> continuation);

    /**
     * 获取文件夹列表
     * */
    @POST("/file/folder/list")
    @Nullable
    Object fetchFolderList(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudBean>> continuation);


    /**
     * 创建分享
     * */
    @POST("/my_share/create")
    @Nullable
    Object createMyShare(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<ShareUrlBean>> continuation);

    /**
     * 获取文件列表
     * */
    @POST("/file/list")
    @Nullable
    Object fetchFileList(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudBean>> continuation);

    /**
     * 将分享的文件保存我的云盘
     * */
    @POST("/share/save_file")
    @Nullable
    Object saveSharedFile(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 取消分享
     * */
    @POST("/my_share/cancel")
    @Nullable
    Object cancelMyShare(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 获取文件信息
     * */
    @POST("/file/info")
    @Nullable
    Object fetchFileInfo(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudInfoBean>> continuation);
    /**
     * 同步本地数据
     * */
    @POST("/user/sync_local_data")
    @Nullable
    Object syncLocalData(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 提交分享举报信息
     * */
    @POST("/share/report")
    @Nullable
    Object reportShare(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 同步文件
     * */
    @POST("/file/sync")
    @Nullable
    Object syncFiles(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<CloudFileResponseBean>> continuation);

    /**
     * 同步服务器浏览记录列表
     * */
    @POST("/browser_history/sync")
    @Nullable
    Object syncBrowserHistory(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<WebRecordResponseBean>> continuation);


    /**
     * 删除浏览记录
     * */
    @POST("/browser_history/delete")
    @Nullable
    Object deleteBrowserHistory(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<Object>> continuation);


    /**
     * 请求文件备份信息
     * */
    @POST("/upload/backup_status")
    @Nullable
    Object fetchBackupStatus(@Body @NotNull Object jsonBody, @NotNull Continuation<? super ApiResponse<BackupStatusResponse>> continuation);
}
