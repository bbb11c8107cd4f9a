package events

import com.quatelin.libbase.bean.SnifferParseRes

/** Media found by a sniffing task (ParseUtils.postResults/postSingleResult → SniffingController). */
class SnifferResultEvent(val list: List<SnifferParseRes>)
