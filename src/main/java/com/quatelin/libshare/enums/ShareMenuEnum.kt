/*
 * Enumerates eight share menu entries, each pairing a type name string with a description string
 * resource and an icon resource from the shared resource module; the last three use lowercase type
 * names rather than platform names.
 */
package com.quatelin.libshare.enums

import com.quatelin.libresource.R

enum class ShareMenuEnum(var typeName: String, var descRsId: Int, var resId: Int) {
    FACEBOOK("Facebook", R.string.share_fb, R.mipmap.share_social_facebook),
    INS("Instagram", R.string.share_ins, R.mipmap.share_social_instagram),
    X("X", R.string.share_x, R.mipmap.share_social_x),
    LINE("LINE", R.string.share_line, R.mipmap.share_social_line),
    TELEGRAM("Telegram", R.string.share_telegram, R.mipmap.share_social_telegram),
    MORE("more", R.string.share_more, R.mipmap.share_icon_more),
    PUBLIC("public_link", R.string.share_public, R.mipmap.share_icon_public_link),
    PROTECTED("protected_link", R.string.share_protected, R.mipmap.share_icon_protected_link);
}
