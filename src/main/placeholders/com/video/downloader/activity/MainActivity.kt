// Placeholder for the first-commit MainActivity while pom.xml still excludes it; the pom copies it only then.
package com.video.downloader.activity

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
