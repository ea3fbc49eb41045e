package com.ralvaro.gamegraphics;

public final class R {
    private R() {
    }
}
