/*
 * Builds one self-contained HTML page, as a string, that loads the Chatwoot web SDK from the
 * configured base URL. It opens the chat once the SDK fires its ready event and reports widget
 * state to the Android host through a JavaScript bridge object named ChatwootAndroid.
 * Configuration values enter the inline script only as literals made by the private helpers below,
 * which escape strings and turn ChatwootParameterValue trees into object and array literals.
 * Inside the page, clicks on links that wrap an image are intercepted and passed to the host for
 * preview instead of being followed.
 */
package com.fh.lib_androidchatwootweb

object ChatwootHtmlBuilder {
    const val DEFAULT_BASE_URL = "https://chat.example"

    /**
     * Returns the full page, in which the sdk.js script is appended only after the ready, opened
     * and closed listeners are registered. On ready the page sets the user, schedules custom
     * attributes 500 ms later, hides the bubble, opens the chat, installs the click handler and
     * reports ready. An exception in that block, or a failed sdk.js load, reports error instead.
     * Every report carries loadIdentifier, so the host can tell which page load it came from. A
     * null identifierHash is written as an empty string, which the page treats as absent and
     * leaves out of the user payload.
     */
    fun html(
        configuration: ChatwootConfiguration,
        loadIdentifier: String,
        identifierHash: String? = null,
    ): String {
        val baseUrl = ChatwootValidators.normalizedBaseUrl(configuration.baseUrl)
        // A null identifier becomes an empty string, and the page tests it for truthiness, so an
        // empty identifier skips setUser entirely.
        val identifier = ChatwootUserContext.normalizedIdentifierOrNull(configuration.userContext?.identifier).orEmpty()
        // An empty name is resolved in the page, where the user name falls back to the identifier.
        val userName = configuration.userContext?.name.orEmpty()

        // A click on a link that contains an img is captured and sent to the host as an image
        // preview only when the resolved link URL is empty, ends in a listed image extension, or
        // equals the image URL. For example, href /a.jpg opens a preview, while href /a.pdf with a
        // thumbnail img navigates normally. The handler is installed on the page and on each
        // iframe document, and iframes are rescanned every second. A flag on each document stops
        // duplicate handlers, and iframes that throw on access are skipped. ${'$'} emits a literal
        // dollar sign for window.$chatwoot.
        return """
            <!doctype html>
            <html>
            <head>
              <meta charset="utf-8">
              <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no">
              <title>Chatwoot</title>
              <style>
                html, body {
                  margin: 0;
                  padding: 0;
                  width: 100%;
                  max-width: 100%;
                  overflow-x: hidden;
                  touch-action: pan-y;
                }
              </style>
            </head>
            <body>
              <script>
                window.chatwootSettings = {
                  hideMessageBubble: true,
                  locale: ${configuration.effectiveLocale().jsonStringLiteral()}
                };

                function notifyNative(state, loadIdentifier) {
                  if (window.ChatwootAndroid && typeof window.ChatwootAndroid.onEvent === "function") {
                    window.ChatwootAndroid.onEvent(
                      JSON.stringify({
                        state: state,
                        loadIdentifier: loadIdentifier
                      })
                    );
                  }
                }

                function notifyNativeDownload(url) {
                  if (window.ChatwootAndroid && typeof window.ChatwootAndroid.onDownload === "function") {
                    window.ChatwootAndroid.onDownload(
                      JSON.stringify({
                        url: url
                      })
                    );
                  }
                }

                function notifyNativeImagePreview(url) {
                  if (window.ChatwootAndroid && typeof window.ChatwootAndroid.onImagePreview === "function") {
                    window.ChatwootAndroid.onImagePreview(
                      JSON.stringify({
                        url: url
                      })
                    );
                  }
                }

                function installAttachmentClickHandler(doc) {
                  if (!doc || doc.__chatwootAndroidAttachmentHandlerInstalled) {
                    return;
                  }

                  doc.__chatwootAndroidAttachmentHandlerInstalled = true;
                  doc.addEventListener("click", function(event) {
                    var target = event.target;
                    var link = target && target.closest ? target.closest("a[href]") : null;
                    if (!link) {
                      return;
                    }

                    var previewImage = link.querySelector ? link.querySelector("img") : null;
                    if (!previewImage) {
                      return;
                    }

                    var linkUrl = resolveAbsoluteUrl(link.getAttribute("href"));
                    var imageUrl = resolveAbsoluteUrl(previewImage.getAttribute("src"));
                    var previewUrl = imageUrl || linkUrl;
                    if (previewUrl && (!linkUrl || isImageUrl(linkUrl) || linkUrl === imageUrl)) {
                      event.preventDefault();
                      event.stopPropagation();
                      notifyNativeImagePreview(previewUrl);
                    }
                  }, true);
                }

                function installAttachmentHandlerIntoFrames() {
                  var frames = document.querySelectorAll("iframe");
                  frames.forEach(function(frame) {
                    try {
                      var frameDocument = frame.contentDocument || (frame.contentWindow && frame.contentWindow.document);
                      installAttachmentClickHandler(frameDocument);
                    } catch (error) {
                    }
                  });
                }

                function resolveAbsoluteUrl(rawUrl) {
                  try {
                    return new URL(rawUrl, window.location.href).href;
                  } catch (error) {
                    return "";
                  }
                }

                function isImageUrl(url) {
                  if (!url) {
                    return false;
                  }

                  try {
                    var pathname = new URL(url).pathname.toLowerCase();
                    return [".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp", ".svg", ".heic", ".heif"]
                      .some(function(extension) { return pathname.endsWith(extension); });
                  } catch (error) {
                    return false;
                  }
                }

                function installNativeDownloadHandler() {
                  if (window.__chatwootAndroidDownloadHandlerInstalled) {
                    return;
                  }
                  window.__chatwootAndroidDownloadHandlerInstalled = true;
                  installAttachmentClickHandler(document);
                  installAttachmentHandlerIntoFrames();
                  window.setInterval(installAttachmentHandlerIntoFrames, 1000);
                }

                window.addEventListener("chatwoot:ready", function() {
                  if (!window.${'$'}chatwoot) {
                    return;
                  }

                  try {
                    var identifier = ${identifier.jsonStringLiteral()};
                    var userName = ${userName.jsonStringLiteral()};
                    var identifierHash = ${(identifierHash ?: "").jsonStringLiteral()};
                    var customAttributes = ${configuration.customAttributes.jsonObjectLiteral()};

                    if (identifier && typeof window.${'$'}chatwoot.setUser === "function") {
                      var userPayload = { name: userName || identifier };
                      if (identifierHash) {
                        userPayload.identifier_hash = identifierHash;
                      }
                      window.${'$'}chatwoot.setUser(identifier, userPayload);
                    }

                    if (
                      customAttributes &&
                      Object.keys(customAttributes).length > 0 &&
                      typeof window.${'$'}chatwoot.setCustomAttributes === "function"
                    ) {
                      setTimeout(function() {
                        window.${'$'}chatwoot.setCustomAttributes(customAttributes);
                      }, 500);
                    }

                    window.${'$'}chatwoot.toggleBubbleVisibility("hide");
                    window.${'$'}chatwoot.toggle("open");
                    installNativeDownloadHandler();
                    notifyNative("ready", ${loadIdentifier.jsonStringLiteral()});
                  } catch (error) {
                    notifyNative("error", ${loadIdentifier.jsonStringLiteral()});
                  }
                });

                window.addEventListener("chatwoot:opened", function() {
                  notifyNative("opened", ${loadIdentifier.jsonStringLiteral()});
                });

                window.addEventListener("chatwoot:closed", function() {
                  notifyNative("closed", ${loadIdentifier.jsonStringLiteral()});
                });

                (function(d, t) {
                  var baseUrl = ${baseUrl.jsonStringLiteral()};
                  var g = d.createElement(t), s = d.getElementsByTagName(t)[0];
                  g.src = baseUrl + "/packs/js/sdk.js";
                  g.async = true;
                  s.parentNode.insertBefore(g, s);
                  g.onload = function() {
                    window.chatwootSDK.run({
                      websiteToken: ${configuration.websiteToken.jsonStringLiteral()},
                      baseUrl: baseUrl
                    });
                  };
                  g.onerror = function() {
                    notifyNative("error", ${loadIdentifier.jsonStringLiteral()});
                  };
                })(document, "script");
              </script>
            </body>
            </html>
        """.trimIndent()
    }

    /**
     * Renders the entries, in the map's iteration order, as a JavaScript object literal with
     * escaped keys. An empty map yields {}, which the page's Object.keys check treats as nothing
     * to send.
     */
    private fun Map<String, ChatwootParameterValue>.jsonObjectLiteral(): String =
        entries.joinToString(prefix = "{", postfix = "}") { (key, value) ->
            "${key.jsonStringLiteral()}: ${value.jsonValueLiteral()}"
        }

    /**
     * An empty list yields []. Items are rendered recursively, so nested arrays and objects are
     * allowed.
     */
    private fun List<ChatwootParameterValue>.jsonArrayLiteral(): String =
        joinToString(prefix = "[", postfix = "]") { item -> item.jsonValueLiteral() }

    /**
     * Whole numbers drop their fraction, so 3.0 is written as 3 while 2.5 stays 2.5, because only
     * a zero remainder from % 1.0 takes the Long path.
     */
    private fun ChatwootParameterValue.jsonValueLiteral(): String =
        when (this) {
            is ChatwootParameterValue.StringValue -> value.jsonStringLiteral()
            is ChatwootParameterValue.NumberValue -> value.takeIf { it % 1.0 == 0.0 }?.toLong()?.toString() ?: value.toString()
            is ChatwootParameterValue.BoolValue -> value.toString()
            is ChatwootParameterValue.ObjectValue -> value.jsonObjectLiteral()
            is ChatwootParameterValue.ArrayValue -> value.jsonArrayLiteral()
            // NullValue is a singleton object, so it is matched by identity rather than with is.
            ChatwootParameterValue.NullValue -> "null"
        }

    /**
     * Wraps the text in double quotes and escapes backslash, quote, newline, carriage return, tab
     * and '<', so the result can go straight into the inline script as a string literal; for
     * example, a"b becomes "a\"b".
     */
    private fun String.jsonStringLiteral(): String {
        val escaped = buildString {
            append('"')
            // The labelled this is needed because inside buildString the receiver is the
            // StringBuilder, not the string being escaped.
            this@jsonStringLiteral.forEach { character ->
                when (character) {
                    '\\' -> append("\\\\")
                    '"' -> append("\\\"")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '\t' -> append("\\t")
                    // Keeps "</script>" inside a value from closing the inline script
                    '<' -> append("\\u003c")
                    else -> append(character)
                }
            }
            append('"')
        }
        return escaped
    }
}
