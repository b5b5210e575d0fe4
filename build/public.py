#!/usr/bin/env python3
"""Writes values/public.xml so that aapt gives every resource the number the committed R.java holds.

Arguments: R.java, the public.xml to write, then each res folder. Only names that a res folder defines get a
<public>; ids of R.java are all defined here (<item type="id">). Each type that R.java lacks gets one anchor
entry at a free type number, so that aapt numbers no type on its own (it wants slot 0x01 for attr or nothing).
"""
import os, re, sys

r_java, public_xml, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

pinned = {}  # type -> {name: value}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        pinned.setdefault(kind, {})[m.group(1)] = int(m.group(2))

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool", "integer": "integer",
              "array": "array", "string-array": "array", "integer-array": "array", "style": "style",
              "attr": "attr", "plurals": "plurals", "fraction": "fraction", "drawable": "drawable"}
defined = {}
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for f in sorted(os.listdir(path)):
            text = open(os.path.join(path, f), encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            if kind == "values":
                for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([^\"]+)\"", text):
                    if tag == "item":
                        continue
                    if tag in VALUE_TAGS:
                        defined.setdefault(VALUE_TAGS[tag], set()).add(name)
                for attrs in re.findall(r"<item\s([^>]*)>", text):
                    t, n = re.search(r'type="(\w+)"', attrs), re.search(r'name="([^"]+)"', attrs)
                    if t and n:
                        defined.setdefault(t.group(1), set()).add(n.group(1))
            else:
                defined.setdefault(kind, set()).add(f.split(".")[0])
            for name in re.findall(r"@\+id/([\w.]+)", text):
                defined.setdefault("id", set()).add(name)

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for name in sorted(pinned.get("id", {})):
    lines.append(f'    <item type="id" name="{name}"/>')
    defined.setdefault("id", set()).add(name)
used_types = set()
for kind, names in sorted(pinned.items()):
    anchored = False
    for name, value in sorted(names.items()):
        used_types.add((value >> 16) & 0xff)
        res_name = name.replace("_", ".") if kind == "style" else name
        if kind == "style" and res_name not in defined.get("style", ()):
            res_name = name
        if res_name in defined.get(kind, ()):
            lines.append(f'    <public type="{kind}" name="{res_name}" id="0x{value:08x}"/>')
            anchored = True
    others = sorted(defined.get(kind, set()) - set(names) - {n.replace("_", ".") for n in names})
    if not anchored and others:
        taken = {v & 0xffff for v in names.values()}
        value = next(v for v in names.values()) & 0xffff0000 | next(i for i in range(0x10000) if i not in taken)
        lines.append(f'    <public type="{kind}" name="{others[0]}" id="0x{value:08x}"/>')
free = (t for t in range(2, 0x100) if t not in used_types)
for kind in sorted(defined):
    if kind not in pinned and defined[kind]:
        lines.append(f'    <public type="{kind}" name="{sorted(defined[kind])[0]}" id="0x7f{next(free):02x}0000"/>')
lines.append("</resources>")
os.makedirs(os.path.dirname(public_xml), exist_ok=True)
with open(public_xml, "w", encoding="utf-8") as out:
    out.write("\n".join(lines) + "\n")
