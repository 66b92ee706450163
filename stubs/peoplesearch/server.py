#!/usr/bin/env python3
"""Stand-in for the people-search web service that CsChallengeCorpus queries (csChallenge.freebase.url).

GET <any path>?query=NAME&limit=N answers {"result": [{"name": ..., "notable": {"name": ...}}, ...]}
with the people of people.tsv (name TAB notable type) whose name holds the query, ignoring case,
at most N of them; a name it doesn't hold gets {"result": []}.
Start: python3 stubs/peoplesearch/server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "people.tsv"), encoding="utf-8") as f:
    PEOPLE = [line.rstrip("\n").split("\t") for line in f if line.strip()]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        params = parse_qs(urlsplit(self.path).query)
        query = params.get("query", [""])[0].lower()
        limit = int(params.get("limit", ["20"])[0])
        result = [{"name": name, "notable": {"name": notable}}
                  for name, notable in PEOPLE if query and query in name.lower()][:limit]
        body = json.dumps({"result": result}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
