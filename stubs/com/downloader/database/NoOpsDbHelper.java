// Stand-in for PRDownloader's NoOpsDbHelper: no download state is kept across runs.
package com.downloader.database;

public class NoOpsDbHelper {
}
