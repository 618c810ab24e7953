package com.synevel.project.ui.main

import com.google.gson.reflect.TypeToken as oc2
import com.synevel.project.data.model.ChannelItem

class MainActivityTaskC : oc2<List<ChannelItem>>()
