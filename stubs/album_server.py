#!/usr/bin/env python3
"""Stand-in for the app's album content server, which can't be had: serves, on 127.0.0.1, the one
call the app makes (GET of an album URL answers the playlist JSON that the app's models read) and
the audio and cover files that the JSON links to.

An album is a folder under stubs/albums: album.json gives its title, description and cover file;
each .wav file, in name order, is one track ("01_Some_title.wav": id "01_Some_title", title
"Some title"), its duration read from the file.

    python3 stubs/album_server.py [port]    (default: the port of the app's base_url setting)
"""
import json
import mimetypes
import sys
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import quote, unquote, urlsplit

ROOT = Path(__file__).resolve().parent / "albums"
DEFAULT_PORT = 8765


def album_json(name, base):
    folder = ROOT / name
    meta = json.loads((folder / "album.json").read_text(encoding="utf-8"))
    tracks = []
    for path in sorted(folder.glob("*.wav")):
        with wave.open(str(path)) as audio:
            seconds = audio.getnframes() // audio.getframerate()
        tracks.append({
            "id": path.stem,
            "title": path.stem.split("_", 1)[-1].replace("_", " "),
            "duration": "%02d:%02d" % divmod(seconds, 60),
            "filename": f"{base}files/{quote(name)}/{quote(path.name)}",
        })
    return {"data": {
        "album_title": meta["title"],
        "album_desc": meta["description"],
        "album_photo": f"{base}files/{quote(name)}/{quote(meta['cover'])}",
        "tracks": tracks,
    }}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = [unquote(p) for p in urlsplit(self.path).path.split("/") if p]
        base = f"http://127.0.0.1:{self.server.server_port}/"
        if len(parts) == 2 and parts[0] == "albums" and (ROOT / parts[1] / "album.json").is_file():
            self.answer(json.dumps(album_json(parts[1], base)).encode(), "application/json")
        elif len(parts) == 3 and parts[0] == "files" and ".." not in parts \
                and (ROOT / parts[1] / parts[2]).is_file():
            path = ROOT / parts[1] / parts[2]
            self.answer(path.read_bytes(), mimetypes.guess_type(path.name)[0] or "application/octet-stream")
        else:
            self.send_error(404)

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else DEFAULT_PORT
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
