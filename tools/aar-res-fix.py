#!/usr/bin/env python3
"""Rewrites an AAR's res/ so that Debian's aapt2 (Android 10) takes it: inlines <macro> references and drops their
definitions, turns <id name=x/> into <item type="id">, drops format= on redeclared android: attrs, removes <overlayable>."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
macro_def = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros = {}
for p in files:
    with open(p, encoding="utf-8") as f:
        for name, value in macro_def.findall(f.read()):
            macros[name] = value.strip()
for name in list(macros):  # macros may point at other macros
    for _ in range(5):
        m = re.fullmatch(r'@macro/(\S+)', macros[name])
        if not m or m.group(1) not in macros:
            break
        macros[name] = macros[m.group(1)]
for p in files:
    with open(p, encoding="utf-8") as f:
        text = orig = f.read()
    text = macro_def.sub("", text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<overlayable.*?</overlayable>', "", text, flags=re.S)
    if text != orig:
        with open(p, "w", encoding="utf-8") as f:
            f.write(text)
