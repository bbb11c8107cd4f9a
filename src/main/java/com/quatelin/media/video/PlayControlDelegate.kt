package com.quatelin.media.video

/**
 * 播放页对播放器控制按钮的响应（横屏选集、音频悬浮窗等，见 VideoPlayerListener）
 */
interface PlayControlDelegate : VideoPlayerListener
