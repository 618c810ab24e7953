package com.synevel.project.ui.main

import com.google.gson.reflect.TypeToken as oc2
import com.synevel.project.data.model.ApiChannelItem

class MainActivityTaskB : oc2<List<ApiChannelItem>>()
