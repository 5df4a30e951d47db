#!/usr/bin/env python3
"""Stand-in for the app's own backend (IEPNetworkService.BASE_URL), which is not in this repository.

Serves the eight calls of IEPApiService as their callers read them, from seed.json beside this file,
on 127.0.0.1:<port> (first argument, default 8089). Times in the seed are minutes and event days are
days, both counted from the moment the server starts, so the data always holds upcoming, present and
past items. Accounts, passwords and tokens live in memory only. Logos are placeholder PNGs served
under /logo/<id>.png.

    python3 stubs/backend/server.py 8089
"""
import datetime, json, os, secrets, struct, sys, urllib.parse, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SEED = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")))
START = datetime.datetime.now().replace(second=0, microsecond=0)
ACCOUNTS = {a["email"]: dict(a) for a in SEED["accounts"]}
EVENTS = {e["id"]: e for e in SEED["events"]}
TOKENS = {}  # token -> email


def at(minutes):
    return START + datetime.timedelta(minutes=minutes)


def placeholder_png(n=32):
    row = b"\0" + bytes((0x3C, 0x6E, 0x71)) * n
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", n, n, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * n)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):

    def answer(self, body, code=200, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def account(self):
        auth = self.headers.get("Authorization", "")
        email = TOKENS.get(auth[len("Bearer "):]) if auth.startswith("Bearer ") else None
        return ACCOUNTS.get(email)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0) or 0)).decode()
        if self.headers.get("Content-Type", "").startswith("application/x-www-form-urlencoded"):
            return {k: v[0] for k, v in urllib.parse.parse_qs(raw).items()}
        return json.loads(raw or "{}")

    def logo(self, item_id):
        return "http://%s/logo/%s.png" % (self.headers.get("Host", "127.0.0.1"), item_id)

    @staticmethod
    def signed_in(acct, **extra):
        profile = {k: acct[k] for k in ("name", "id", "email", "mobile")}
        return dict(status="1", theme=acct["theme"], active_event=acct["active_event"], profile=profile, **extra)

    def do_POST(self):
        path, body, acct = self.path, self.body(), self.account()
        if path == "/api/login":
            acct = ACCOUNTS.get(body.get("email"))
            if acct is None or acct["password"] != body.get("password"):
                return self.answer({"status": "0"})
            token = secrets.token_hex(16)
            TOKENS[token] = acct["email"]
            return self.answer(self.signed_in(acct, token=token))
        if path == "/api/forgot/password":
            return self.answer({"status": "1" if body.get("email") in ACCOUNTS else "0"})
        if acct is None:
            return self.answer({"status": "0"})
        if path == "/api/check/oauth":
            return self.answer(self.signed_in(acct))
        if path == "/api/change/password":
            if body.get("old_pass") != acct["password"] or not body.get("new_pass") \
                    or body.get("new_pass") != body.get("confirm_pass"):
                return self.answer({"status": "0"})
            acct["password"] = body["new_pass"]
            return self.answer({"status": "1"})
        if path == "/api/logout":
            token = self.headers["Authorization"][len("Bearer "):]
            TOKENS.pop(token, None)
            return self.answer({"status": "1"})
        self.answer({"message": "not found"}, 404)

    def do_GET(self):
        parts, acct = self.path.strip("/").split("/"), self.account()
        if parts[0] == "logo":
            return self.answer(placeholder_png(), kind="image/png")
        if parts[:3] == ["api", "events", "upcoming_past"]:
            if acct is None:
                return self.answer({"status": 0, "data": {"upcoming": [], "past": []}})
            today, data = START.date(), {"upcoming": [], "past": []}
            for e in sorted(EVENTS.values(), key=lambda e: e["day"]):
                day = today + datetime.timedelta(days=e["day"])
                item = {k: str(e[k]) for k in ("id", "name", "state", "city", "theme", "place")}
                item.update(active="1" if e["id"] == acct["active_event"] else "0", date=day.isoformat())
                data["upcoming" if day >= today else "past"].append(item)
            data["past"].reverse()
            return self.answer({"status": 1, "data": data})
        if parts[:2] == ["api", "events"] and len(parts) == 3:
            return self.answer(self.event(acct, EVENTS.get(parts[2])))
        if parts[:3] == ["api", "session", "sponsors"] and len(parts) == 4:
            return self.answer(self.session_sponsors(acct, parts[3]))
        self.answer({"message": "not found"}, 404)

    def event(self, acct, e):
        empty = {"details": {k: "" for k in ("id", "name", "place", "state", "city", "logo", "date", "group")},
                 "sessions": [], "sponsors": []}
        if acct is None:
            return {"status": 2, "message": "Unauthenticated", "data": empty}
        if e is None:
            return {"status": 0, "message": "Invalid Event", "data": empty}
        now = datetime.datetime.now()
        details = {k: e[k] for k in ("id", "name", "place", "state", "city", "theme", "group")}
        details.update(logo=self.logo(e["id"]), active=1 if e["id"] == acct["active_event"] else 0,
                       date=(START.date() + datetime.timedelta(days=e["day"])).isoformat())
        sessions = [{"id": s["id"], "name": s["name"], "date": at(s["start"]).date().isoformat(),
                     "from": at(s["start"]).strftime("%H:%M"), "to": at(s["end"]).strftime("%H:%M"),
                     "active": 1 if at(s["start"]) <= now <= at(s["end"]) else 0} for s in e["sessions"]]
        sponsors = [dict(sp, image=self.logo(sp["id"])) for sp in e["sponsors"]]
        return {"status": 1, "message": "", "data": {"details": details, "sessions": sessions, "sponsors": sponsors}}

    def session_sponsors(self, acct, session_id):
        data = {"upcoming": [], "present": [], "past": []}
        if acct is None:
            return {"status": 0, "message": "Unauthenticated", "data": data}
        event = next((e for e in EVENTS.values() if any(s["id"] == session_id for s in e["sessions"])), None)
        if event is None:
            return {"status": 0, "message": "Invalid Session", "data": data}
        sponsors, now = {sp["id"]: sp for sp in event["sponsors"]}, datetime.datetime.now()
        for v in SEED["visits"].get(session_id, []):
            sp = sponsors[v["sponsor"]]
            item = {"id": sp["id"], "name": sp["name"], "table": sp["table"], "contact": v["contact"],
                    "contact_number": v["contact_number"], "logo": self.logo(sp["id"])}
            when = "upcoming" if now < at(v["start"]) else "past" if now > at(v["end"]) else "present"
            data[when].append(item)
        return {"status": 1, "message": "", "data": data}


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("IEP backend stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
