package com.synevel.project.ui.main

import app.core.oc2

class MainActivityTaskB : oc2()
