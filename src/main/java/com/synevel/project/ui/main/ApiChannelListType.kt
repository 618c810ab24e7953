/*
 * A Gson TypeToken subclass that keeps the generic type List<ApiChannelItem> for fromJson.
 */
package com.synevel.project.ui.main

import com.google.gson.reflect.TypeToken
import com.synevel.project.data.model.ApiChannelItem

class ApiChannelListType : TypeToken<List<ApiChannelItem>>()
