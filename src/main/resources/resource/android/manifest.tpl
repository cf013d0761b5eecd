<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="${package}"
    android:versionCode="${versionCode}"
    android:versionName="${versionName}">
${permission}
    <application android:icon="${icon}" android:label="${appname}">
${activity}
    </application>
</manifest>
