/* Stand-in for the security engine's native library: empty, so that the loader's real path runs. */
