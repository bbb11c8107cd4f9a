#!/usr/bin/env python3
"""Android resource step of the Maven build (run by maven-antrun-plugin from the project root).

1. Unzips each AAR that Maven copied to target/aars/{main,test}: its classes (and libs/*.jar) go
   into target/classes or target/test-classes, its res/ is rewritten for Debian's aapt v1.
2. Pins the ids that the given R.java files hold (target/res-gen/values/public.xml), for every
   resource that src/main/res defines, and every given id.
3. Runs aapt: target/resources.ap_ for Robolectric, R.java for the library packages and for the
   app packages that have no given R file, into target/generated-sources/r.
4. Fails when a compiled id differs from the given R files.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GIVEN_R = sorted(glob.glob('src/main/java/com/quatelin/*/R.java'))
# App packages that the code imports R from and that have no given R file: aapt writes them.
APP_EXTRA_PACKAGES = ['com.quatelin.transfer', 'com.cz.module_search']


def aar_package(d):
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1)


def unzip_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    # a framework attr named in a styleable takes no format
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    return text


def rewrite_res(src, dst, macros, local_attrs):
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 30:
            continue
        for fn in os.listdir(os.path.join(src, folder)):
            p = os.path.join(src, folder, fn)
            data = open(p, 'rb').read()
            if fn.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = rewrite_values(text)
                    # aapt v1 takes no fraction dimens: their value is inlined like a macro's
                    for m in re.finditer(r'<dimen name="([^"]+)">([^<]*%)</dimen>', text):
                        macros['dimen:' + m.group(1)] = m.group(2)
                    text = re.sub(r'\s*<dimen name="[^"]+">[^<]*%</dimen>', '', text)
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = dedupe_styleables(text)
                    if 'android:lStar' in text:
                        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
                        local_attrs.add('android_lStar')
                else:
                    text = text.replace('"@id/', '"@+id/')
                    text = re.sub(r'\s(android|app):lStar="[^"]*"', '', text)
                data = text.encode('utf-8')
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            open(os.path.join(dst, folder, fn), 'wb').write(data)


def dedupe_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', one, text, flags=re.S)


def inline_macros(dirs, macros):
    if not macros:
        return
    def value(name):
        v = macros[name]
        while v.startswith('@macro/'):
            v = macros[v[7:]]
        return v
    for d in dirs:
        for p in glob.glob(os.path.join(d, '*', '*.xml')):
            text = open(p, encoding='utf-8').read()
            if '@macro/' in text or '@dimen/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: value(m.group(1)), text)
                text = re.sub(r'@dimen/([\w.]+)', lambda m: macros.get('dimen:' + m.group(1), m.group(0)), text)
                open(p, 'w', encoding='utf-8').write(text)


def classes_only(aar):
    """The old support library (com.android.support 28.0.0): its classes are loaded as types by
    SmartRefreshLayout; its resources repeat AndroidX's under the same names, so they are left out."""
    return os.path.basename(aar).endswith('-28.0.0.aar')


def prepare_aars():
    entries = []
    main = sorted(glob.glob(f'{T}/aars/main/*.aar'))
    names = {os.path.basename(a) for a in main}
    test = [a for a in sorted(glob.glob(f'{T}/aars/test/*.aar')) if os.path.basename(a) not in names]
    stamp = f'{T}/aar/.stamp'
    listing = '\n'.join(main + ['--'] + test)
    fresh = not (os.path.exists(stamp) and open(stamp).read() == listing and os.path.isdir(f'{T}/classes'))
    if fresh:
        shutil.rmtree(f'{T}/aar', ignore_errors=True)
    macros, local_attrs = {}, set()
    res_dirs = []
    for aar, dest in [(a, f'{T}/classes') for a in main] + [(a, f'{T}/test-classes') for a in test]:
        d = f'{T}/aar/' + os.path.basename(aar)[:-4]
        if fresh:
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [f'{d}/classes.jar'] + glob.glob(f'{d}/libs/*.jar'):
                if os.path.exists(jar):
                    unzip_classes(jar, dest)
            if os.path.isdir(f'{d}/res') and os.listdir(f'{d}/res') and not classes_only(aar):
                rewrite_res(f'{d}/res', f'{d}/res-v1', macros, local_attrs)
        elif classes_only(aar):  # a tree that compiled stand-ins of these classes lost them to javac's clean-up
            unzip_classes(f'{d}/classes.jar', dest)
        if os.path.isdir(f'{d}/res-v1') and dest.endswith('/classes'):
            res_dirs.append(f'{d}/res-v1')
        txt = f'{d}/R.txt'
        if os.path.exists(txt) and os.path.getsize(txt) > 0 and not classes_only(aar):
            entries.append(aar_package(d))
    if fresh:
        inline_macros(res_dirs, macros)
        if local_attrs:
            os.makedirs(f'{T}/aar/local/values', exist_ok=True)
            open(f'{T}/aar/local/values/attrs.xml', 'w').write(
                '<resources>' + ''.join(f'<attr name="{a}" format="float"/>' for a in sorted(local_attrs)) + '</resources>')
        open(stamp, 'w').write(listing)
    if os.path.isdir(f'{T}/aar/local'):
        res_dirs.append(f'{T}/aar/local')
    return res_dirs, sorted(set(entries))


def given_ids():
    vals = {}
    for f in GIVEN_R:
        cls = None
        for line in open(f, encoding='utf-8'):
            m = re.search(r'class (\w+)', line)
            if m:
                cls = m.group(1)
            m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and cls != 'styleable':
                vals[(cls, m.group(1))] = int(m.group(2), 0)
    return vals


def defined_resources(res):
    """(type, R field name) -> resource name, for every resource that res defines."""
    found = {}
    if not os.path.isdir(res):
        return found
    for folder in os.listdir(res):
        kind = folder.split('-')[0]
        for fn in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, fn)
            if kind == 'values':
                root = ET.parse(p).getroot()
                for e in root:
                    t = e.get('type') or {'string-array': 'array', 'integer-array': 'array',
                                          'declare-styleable': None}.get(e.tag, e.tag)
                    if t and e.get('name'):
                        found[(t, e.get('name').replace('.', '_'))] = e.get('name')
                    if e.tag == 'declare-styleable':
                        for a in e.iter('attr'):
                            if ':' not in a.get('name'):
                                found[('attr', a.get('name'))] = a.get('name')
            else:
                found[(kind, fn.split('.')[0])] = fn.split('.')[0]
    return found


def write_public(vals, defined):
    out = f'{T}/res-gen/values'
    shutil.rmtree(f'{T}/res-gen', ignore_errors=True)
    os.makedirs(out)
    pub, ids = [], []
    for (t, n), v in sorted(vals.items()):
        if t == 'id':
            ids.append(f'  <item type="id" name="{n}"/>')
        elif (t, n) not in defined:
            continue
        pub.append(f'  <public type="{t}" name="{defined.get((t, n), n)}" id="0x{v:08x}"/>')
    open(f'{out}/public.xml', 'w').write('<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
    open(f'{out}/ids_given.xml', 'w').write('<resources>\n' + '\n'.join(ids) + '\n</resources>\n')


def run_aapt(res_dirs, packages):
    gen = f'{T}/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(f'{T}/aapt', exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', 'src/main/AndroidManifest.xml', '-S', f'{T}/res-gen']
    if os.path.isdir('src/main/res'):
        cmd += ['-S', 'src/main/res']
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--output-text-symbols', f'{T}/aapt', '-F', f'{T}/resources.ap_']
    extra = [p for p in packages + APP_EXTRA_PACKAGES]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    # The given R files stand: aapt's copies of them are not compiled.
    for f in GIVEN_R:
        rel = os.path.relpath(f, 'src/main/java')
        if os.path.exists(os.path.join(gen, rel)):
            os.remove(os.path.join(gen, rel))


def check_ids(vals):
    compiled = {}
    for line in open(f'{T}/aapt/R.txt'):
        parts = line.split()
        if len(parts) == 4 and parts[0] == 'int':
            compiled[(parts[1], parts[2])] = int(parts[3], 0)
    bad = [f'R.{t}.{n}: given 0x{v:08x}, compiled 0x{compiled[(t, n)]:08x}'
           for (t, n), v in sorted(vals.items())
           if (t, n) in compiled and compiled[(t, n)] != v]
    if bad:
        sys.exit('resource ids drift from the given R files:\n' + '\n'.join(bad))


def main():
    res_dirs, packages = prepare_aars()
    vals = given_ids()
    defined = {}
    for d in res_dirs + ['src/main/res']:
        defined.update(defined_resources(d))
    write_public(vals, defined)
    run_aapt(res_dirs, packages)
    check_ids(vals)


if __name__ == '__main__':
    main()
