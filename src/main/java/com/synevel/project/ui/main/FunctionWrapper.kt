package com.synevel.project.ui.main

import app.core.cd0
import app.core.fc0
import app.core.hb1
import app.core.pc0

// Meneruskan callback observer ke fungsi yang dibungkus
class FunctionWrapper(private val function: fc0<Any?>) : hb1, cd0 {
    override fun a(): pc0 = function
    override fun b(value: Any?) { function.invoke(value) }
    override fun equals(other: Any?): Boolean = other is hb1 && other is cd0 && a() == other.a()
    override fun hashCode(): Int = a().hashCode()
}
