package com.obbelio.androidapp.ui.search.result.tabs
