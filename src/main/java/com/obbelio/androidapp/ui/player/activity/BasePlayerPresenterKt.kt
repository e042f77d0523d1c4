package com.obbelio.androidapp.ui.player.activity
