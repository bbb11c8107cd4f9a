/*
 * Holds one hot search entry: the name to display and the url to search.
 */
package com.cz.search.ui

data class HotSearchBean(
    var name: String,
    var url: String
)
