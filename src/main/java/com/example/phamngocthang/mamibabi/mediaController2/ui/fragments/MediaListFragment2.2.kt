package com.example.phamngocthang.mamibabi.mediaController2.ui.fragments

// Fragment argument key for the media id
private const val MEDIA_ID_ARG = "com.phamngocthang.mamibabi.mediaController2.ui.fragments.MediaListFragment2.MEDIA_ID"
