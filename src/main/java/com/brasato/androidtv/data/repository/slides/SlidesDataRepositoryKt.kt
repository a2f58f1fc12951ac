package com.brasato.androidtv.data.repository.slides
