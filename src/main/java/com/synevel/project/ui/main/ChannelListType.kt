/*
 * A Gson TypeToken subclass that keeps the generic type List<ChannelItem> for fromJson.
 */
package com.synevel.project.ui.main

import com.google.gson.reflect.TypeToken
import com.synevel.project.data.model.ChannelItem

class ChannelListType : TypeToken<List<ChannelItem>>()
