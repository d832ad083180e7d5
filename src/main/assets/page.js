// The app appends its parameters to the page's query, after "?" or "&" alike.
var params = {};
location.search.substring(1).split(/[?&]/).forEach(function (pair) {
  var kv = pair.split("=");
  if (kv[0]) params[decodeURIComponent(kv[0])] = kv.length > 1 ? decodeURIComponent(kv[1]) : "";
});
if ("dark" in params) document.body.className = "dark";
document.getElementById("info").textContent = "Language: " + (params.language || "en")
  + (params.appname ? " · App: " + params.appname : "") + (params.prefs ? " · For you: " + params.prefs : "");
