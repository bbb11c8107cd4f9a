package com.quatelin.libparse.bean

import java.io.Serializable

/**
 * @Describe: 解析规则
 */
data class ParseRule(var domain: String = "", var rule: String = "") : Serializable
