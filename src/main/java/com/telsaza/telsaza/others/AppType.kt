package com.telsaza.telsaza.others

/** Which of the apps this build is. */
object AppType {
    enum class App { TELSAZA }
}
